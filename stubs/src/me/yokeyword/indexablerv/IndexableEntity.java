// Stand-in for yokeyword's IndexableEntity: the name a row is indexed by, and where its pinyin is handed back.
package me.yokeyword.indexablerv;

public interface IndexableEntity {
    String getFieldIndexBy();

    void setFieldIndexBy(String indexField);

    void setFieldPinyinIndexBy(String pinyin);
}
