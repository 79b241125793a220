package com.welrovex.chaos.constant;

/**
 * Another name for constants.ChaosConstants.
 */
public class ExtraConstants extends com.welrovex.chaos.constants.ChaosConstants {
}
