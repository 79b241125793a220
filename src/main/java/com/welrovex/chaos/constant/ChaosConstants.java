package com.welrovex.chaos.constant;

/**
 * Another name for constants.ChaosConstants.
 */
public class ChaosConstants extends com.welrovex.chaos.constants.ChaosConstants {
}
