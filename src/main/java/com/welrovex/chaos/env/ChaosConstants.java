package com.welrovex.chaos.env;

/**
 * Another name for constants.ChaosConstants.
 */
public class ChaosConstants extends com.welrovex.chaos.constants.ChaosConstants {
}
