package com.talvonix.product.util;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.List;

/**
 * The app's string helpers: the blank/empty/HTML helpers of the shared library, plus path joining,
 * list copying and list sizing.
 */
public class StringUtils extends com.galvovex.mobile.common.StringUtils {

    /**
     * 拼接目录: each part is joined with one separator and the result ends with one, so
     * ("/a/", "b") gives "/a/b/".
     */
    public static String contactForPath(String... parts) {
        StringBuilder sb = new StringBuilder();
        for (String part : parts) {
            if (sb.length() > 0 && sb.charAt(sb.length() - 1) != File.separatorChar) {
                sb.append(File.separator);
            }
            sb.append(sb.length() > 0 && part.startsWith(File.separator) ? part.substring(1) : part);
        }
        if (sb.length() == 0 || sb.charAt(sb.length() - 1) != File.separatorChar) {
            sb.append(File.separator);
        }
        return sb.toString();
    }

    /**
     * 拼接文件路径: ("/a/", "/b.pdf") and ("/a", "b.pdf") both give "/a/b.pdf".
     */
    public static String contactForFile(String path, String fileName) {
        String dir = contactForPath(path);
        return fileName.startsWith(File.separator) ? dir + fileName.substring(1) : dir + fileName;
    }

    /**
     * 深拷贝: the list goes through Java serialisation, so its elements must be Serializable.
     */
    @SuppressWarnings("unchecked")
    public static <T> List<T> deepCopy(List<T> src) throws IOException, ClassNotFoundException {
        ByteArrayOutputStream byteOut = new ByteArrayOutputStream();
        ObjectOutputStream out = new ObjectOutputStream(byteOut);
        out.writeObject((Serializable) src);
        out.close();
        ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(byteOut.toByteArray()));
        List<T> dest = (List<T>) in.readObject();
        in.close();
        return dest;
    }

    /**
     * 设置嵌套的ExpandableListView高度: mode 0 measures the groups only (collapsed), mode 1 the
     * groups and all their children (expanded), so the list shows whole inside a scrolling parent.
     */
    public static void setListHeight(ExpandableListView listView, ExpandableListAdapter adapter, int mode) {
        if (adapter == null) {
            return;
        }
        int totalHeight = 0;
        int widthSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int count = 0;
        for (int i = 0; i < adapter.getGroupCount(); i++) {
            View groupItem = adapter.getGroupView(i, mode == 1, null, listView);
            groupItem.measure(widthSpec, widthSpec);
            totalHeight += groupItem.getMeasuredHeight();
            count++;
            if (mode == 1) {
                for (int j = 0; j < adapter.getChildrenCount(i); j++) {
                    View childItem = adapter.getChildView(i, j, j == adapter.getChildrenCount(i) - 1, null, listView);
                    childItem.measure(widthSpec, widthSpec);
                    totalHeight += childItem.getMeasuredHeight();
                    count++;
                }
            }
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        params.height = totalHeight + listView.getDividerHeight() * Math.max(count - 1, 0);
        listView.setLayoutParams(params);
    }
}
