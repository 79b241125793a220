/*
 * Plain data holder; Lombok's @Getter and @Setter generate an accessor pair for each of the four
 * strings.
 */
package com.daldato.zebra.entity;

import lombok.Getter;
import lombok.Setter;

/**
 * An app the server recommends: name, icon URL, APK URL, package.
 */
@Getter
@Setter
public class RecommandApp {
    private String url;
    private String name;
    private String icon;
    private String pkg;
}
