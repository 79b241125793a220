package com.daldato.zebra.config;

/**
 * The settings store under its other name: getInstance() is the one settings.AppSettings.
 */
public class AppSettings extends com.daldato.zebra.settings.AppSettings {
}
