// Stand-in for yokeyword's IndexableAdapter: rows sorted by pinyin and grouped under their first letter ("#" when the name gives no Latin letter).
package me.yokeyword.indexablerv;

import android.icu.text.Transliterator;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public abstract class IndexableAdapter<T extends IndexableEntity> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int TYPE_TITLE = 0, TYPE_CONTENT = 1;
    /** Index titles (String) and rows (T), in display order. */
    private final List<Object> items = new ArrayList<>();

    public abstract RecyclerView.ViewHolder onCreateTitleViewHolder(ViewGroup parent);

    public abstract RecyclerView.ViewHolder onCreateContentViewHolder(ViewGroup parent);

    public abstract void onBindTitleViewHolder(RecyclerView.ViewHolder holder, String indexTitle);

    public abstract void onBindContentViewHolder(RecyclerView.ViewHolder holder, T entity);

    public void setDatas(List<T> datas) {
        final List<String[]> keys = new ArrayList<>();
        List<Integer> order = new ArrayList<>();
        Transliterator toLatin = null;
        try {
            toLatin = Transliterator.getInstance("Han-Latin; Latin-ASCII");
        } catch (Throwable e) {
            // no ICU transliterator before Android 10: names are indexed as they are
        }
        for (int i = 0; i < datas.size(); i++) {
            String name = datas.get(i).getFieldIndexBy();
            String pinyin = name == null ? "" : (toLatin != null ? toLatin.transliterate(name) : name).trim();
            datas.get(i).setFieldPinyinIndexBy(pinyin);
            char first = pinyin.isEmpty() ? '#' : Character.toUpperCase(pinyin.charAt(0));
            // With no transliterator, a Chinese name keeps its Han first character, which is
            // outside A to Z, so it lands under "#", while the library indexes Chinese names by
            // pinyin on every Android version.
            keys.add(new String[]{first >= 'A' && first <= 'Z' ? String.valueOf(first) : "#", pinyin});
            order.add(i);
        }
        Collections.sort(order, new Comparator<Integer>() {
            @Override
            public int compare(Integer a, Integer b) {
                String[] x = keys.get(a), y = keys.get(b);
                if (!x[0].equals(y[0])) return x[0].equals("#") ? 1 : y[0].equals("#") ? -1 : x[0].compareTo(y[0]);
                return x[1].compareToIgnoreCase(y[1]);
            }
        });
        items.clear();
        String title = null;
        for (int i : order) {
            if (!keys.get(i)[0].equals(title)) items.add(title = keys.get(i)[0]);
            items.add(datas.get(i));
        }
        notifyDataSetChanged();
    }

    List<String> getIndexTitles() {
        List<String> titles = new ArrayList<>();
        for (Object item : items) if (item instanceof String) titles.add((String) item);
        return titles;
    }

    int getPositionOfTitle(String title) {
        return items.indexOf(title);
    }

    @Override
    public int getItemViewType(int position) {
        return items.get(position) instanceof String ? TYPE_TITLE : TYPE_CONTENT;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return viewType == TYPE_TITLE ? onCreateTitleViewHolder(parent) : onCreateContentViewHolder(parent);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Object item = items.get(position);
        if (item instanceof String) onBindTitleViewHolder(holder, (String) item);
        else onBindContentViewHolder(holder, (T) item);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
