/*
 * City row for an indexable list. The index field is the name itself, so setFieldIndexBy
 * overwrites name, and the pinyin value passed to setFieldPinyinIndexBy is discarded.
 */
package com.daldato.zebra.entity;

import me.yokeyword.indexablerv.IndexableEntity;

/**
 * One row of the city picker: the city name, which the list is indexed by, and a short description.
 */
public class CityEntity implements IndexableEntity {

    private String name;
    private String desc;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    @Override
    public String getFieldIndexBy() {
        return name;
    }

    @Override
    public void setFieldIndexBy(String indexField) {
        this.name = indexField;
    }

    @Override
    public void setFieldPinyinIndexBy(String pinyin) {
    }
}
