package com.talvonix.product.view.letter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.text.Collator;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 按首字母分组的列表Adapter：setContainerList把条目按首字母（汉字取拼音首字母，其他归到'#'）
 * 分组，每组前插入一个由create(letter)生成的字母行。子类给出条目文字、字母行和条目行的View。
 */
public abstract class LetterBaseListAdapter<T> extends BaseAdapter {

    /** The letter rows and the item rows in display order. */
    protected List<T> list = new ArrayList<T>();

    private static final int TYPE_LETTER = 0;
    private static final int TYPE_CONTAINER = 1;

    /**
     * The first character in pinyin order of each initial A-Z (none start with I, U or V); a Han
     * character sorts between its initial's boundary and the next one.
     */
    private static final String HAN_BOUNDARIES = "阿八嚓哒妸发旮哈讥咔垃痳拏噢妑七呥扨它穵夕丫帀";
    private static final char[] HAN_LETTERS = "ABCDEFGHJKLMNOPQRSTWXYZ".toCharArray();
    private static final Collator COLLATOR = Collator.getInstance(Locale.CHINA);

    public abstract T create(char letter);

    public abstract String getItemString(T t);

    public abstract boolean isLetter(T t);

    public abstract View getLetterView(int position, View convertView, ViewGroup parent);

    public abstract View getContainerView(int position, View convertView, ViewGroup parent);

    /**
     * Groups the items by initial in A-Z order with '#' last; within a group the given order is
     * kept.
     */
    public void setContainerList(List<T> containerList) {
        list.clear();
        List<T> others = new ArrayList<T>();
        for (char letter = 'A'; letter <= 'Z'; letter++) {
            boolean first = true;
            for (T t : containerList) {
                if (getLetter(getItemString(t)) == letter) {
                    if (first) {
                        list.add(create(letter));
                        first = false;
                    }
                    list.add(t);
                }
            }
        }
        for (T t : containerList) {
            if (getLetter(getItemString(t)) == '#') {
                others.add(t);
            }
        }
        if (!others.isEmpty()) {
            list.add(create('#'));
            list.addAll(others);
        }
        notifyDataSetChanged();
    }

    /**
     * Row of the letter's header, or -1 when no item starts with it.
     */
    public int getPositionForLetter(char letter) {
        for (int i = 0; i < list.size(); i++) {
            T t = list.get(i);
            if (isLetter(t) && getItemString(t).charAt(0) == letter) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Initial of a name: a Latin letter in upper case, the pinyin initial of a Han character,
     * '#' for anything else.
     */
    static char getLetter(String name) {
        if (name == null || name.trim().length() == 0) {
            return '#';
        }
        char c = name.trim().charAt(0);
        if (c >= 'a' && c <= 'z') {
            return (char) (c - 'a' + 'A');
        }
        if (c >= 'A' && c <= 'Z') {
            return c;
        }
        if (c >= '\u4e00' && c <= '\u9fa5') {
            String s = String.valueOf(c);
            for (int i = HAN_LETTERS.length - 1; i >= 0; i--) {
                if (COLLATOR.compare(s, String.valueOf(HAN_BOUNDARIES.charAt(i))) >= 0) {
                    return HAN_LETTERS[i];
                }
            }
        }
        return '#';
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        return isLetter(list.get(position)) ? TYPE_LETTER : TYPE_CONTAINER;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (isLetter(list.get(position))) {
            return getLetterView(position, convertView, parent);
        }
        return getContainerView(position, convertView, parent);
    }
}
