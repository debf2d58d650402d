/*
 * Provides a RecyclerView holder that caches child views by id and offers chainable setters to
 * fill them. getView finds a child once with findViewById and stores it in a SparseArray as a weak
 * reference. Each setter goes through getView and returns the holder, so calls can be chained. The
 * layout id is kept from the constructor, and is -1 when none was given.
 */
package cn.pritetia.taohua.Adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.widget.Checkable;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.lang.ref.WeakReference;

public class QuickViewHolder extends RecyclerView.ViewHolder {

    /**
     * Weak references keep the cache from holding views alive on its own. Once an id is cached,
     * later lookups read only the reference and do not search the tree again.
     */
    private SparseArray<WeakReference<View>> mViews = new SparseArray<>();
    private int mLayoutId;

    public QuickViewHolder(View itemView) {
        // -1 marks that no layout id was supplied.
        this(itemView, -1);
    }

    public QuickViewHolder(View itemView, int layoutId) {
        super(itemView);
        mLayoutId = layoutId;
    }

    public int getLayoutId() {
        return mLayoutId;
    }

    public QuickViewHolder setOnClickListener(View.OnClickListener listener) {
        itemView.setOnClickListener(listener);
        return this;
    }

    public QuickViewHolder setOnLongClickListener(View.OnLongClickListener listener) {
        itemView.setOnLongClickListener(listener);
        return this;
    }

    public QuickViewHolder setOnClickListener(int id, View.OnClickListener listener) {
        View view = getView(id);
        if (view != null) {
            view.setOnClickListener(listener);
        }
        return this;
    }

    public View getView() {
        return itemView;
    }

    /**
     * The cast to T is unchecked, so the caller's declared type must match the real view, or a
     * ClassCastException occurs at the assignment. A lookup that finds nothing is not cached, so a
     * missing id is searched again on every call.
     */
    public <T extends View> T getView(int id) {
        View view = null;
        WeakReference<View> viewWeakReference = mViews.get(id);
        if (viewWeakReference == null) {
            view = itemView.findViewById(id);
            if (view != null) {
                mViews.put(id, new WeakReference<>(view));
            }
        } else {
            view = viewWeakReference.get();
        }
        return (T) view;
    }

    public QuickViewHolder setText(int id, CharSequence text) {
        TextView tv = getView(id);
        // Null or empty text leaves the view's current text unchanged.
        if (tv != null && !TextUtils.isEmpty(text)) {
            tv.setText(text);
        }
        return this;
    }

    public QuickViewHolder setTextColor(int id, int color) {
        TextView tv = getView(id);
        if (tv != null) {
            tv.setTextColor(color);
        }
        return this;
    }

    public QuickViewHolder setVisible(int id, int visibility) {
        View view = getView(id);
        if (view != null) {
            view.setVisibility(visibility);
        }
        return this;
    }

    public QuickViewHolder setChecked(int id, boolean checked) {
        // There is no null check here, so the id must exist in this row and its view must
        // implement Checkable.
        Checkable view = (Checkable) getView(id);
        view.setChecked(checked);
        return this;
    }

    public QuickViewHolder setBackgroundRes(int id, int backgroundRes) {
        View view = getView(id);
        if (view != null) {
            view.setBackgroundResource(backgroundRes);
        }
        return this;
    }

    public QuickViewHolder setBackgroundColor(int id, int backgroundcolor) {
        View view = getView(id);
        if (view != null) {
            view.setBackgroundColor(backgroundcolor);
        }
        return this;

    }

    /**
     * 设置 ImageView
     */
    public QuickViewHolder setImageResource(int id, int imageResId) {
        // The id must name an ImageView in this row, since the result is used without a null
        // check.
        ImageView view = getView(id);

        view.setImageResource(imageResId);

        return this;
    }

    public QuickViewHolder setImageBitmap(int id, Bitmap bitmap) {
        ImageView view = getView(id);
        view.setImageBitmap(bitmap);
        return this;
    }

    public QuickViewHolder setImageWithGlide(Context context, int id, String url) {
        ImageView view = getView(id);
        // Glide loads the URL into the view with a centre-crop transform, and the request follows
        // the lifecycle of the given context.
        RequestOptions options =RequestOptions.centerCropTransform();
        Glide.with(context)
                .load(url)
                .apply(options)
                .into(view);
        return this;
    }

}
