/*
 * Describes, for each item, its view type, its layout id and its span flag in a multi-type list.
 */
package cn.pritetia.taohua.Adapter;

public interface QuickMultiSupport<T> {

    int getItemViewType(T t);

    int getLayoutId(T t);

    int getViewTypeCount();

    boolean isSpan(T t);
}
