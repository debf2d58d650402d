/*
 * Binds a list of Texiao items to a RecyclerView with three row layouts chosen by position: the
 * first row, the last row and every row between. getItemViewType picks the type,
 * onCreateViewHolder inflates the matching layout and holder, and each holder's onBind loads a
 * circle-cropped image with Glide. The first row shows a fixed drawable rather than its entry's
 * icon, while middle and last rows show the entry's icon. The first and last holders also widen
 * their LinearLayout from the screen width and density, so the context passed in must be an
 * Activity.
 */
package cn.pritetia.taohua.Adapter;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import cn.pritetia.taohua.R;
import cn.pritetia.taohua.photo.data.Texiao;
import cn.pritetia.taohua.utils.Constants;

import com.bumptech.glide.Glide;

import java.util.List;

public class PhotoTexiaoAdapter extends BaseRecyclerAdapter {
    /**
     * Tag for the Log.d calls in the holders.
     */
    private static String TAG = "PhotoTexiaoAdapter";
    private Context context;
    public static final int VIEW_FIRST = 1;
    public static final int VIEW_NORM = 2;
    public static final int VIEW_LAST = 3;
    /**
     * Backing list, read by position in the middle and last holders; replaced as a whole by
     * setData.
     */
    private List<Texiao> data;
    private LayoutInflater inflater;

    /**
     * The context is used by Glide and, in the first and last holders, cast to Activity, so an
     * Activity must be passed.
     */
    public PhotoTexiaoAdapter(Context context, List<Texiao> data) {
        this.context = context;
        this.data = data;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
    }

    @Override
    public int getItemViewType(int position) {
        // Position 0 is tested first, so a one-item list gets only VIEW_FIRST and never VIEW_LAST;
        // with two items the rows are first and last and no VIEW_NORM row exists.
        if (position == 0) return VIEW_FIRST;
        if (position == getItemCount() - 1) return VIEW_LAST;
        return VIEW_NORM;
    }

    @NonNull
    @Override
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Any value other than VIEW_FIRST or VIEW_LAST, including VIEW_NORM, falls through to the
        // plain item layout.
        if (viewType == VIEW_FIRST) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.photo_texiao_first, parent, false);
            return new FirstHolder(view);
        }
        if (viewType == VIEW_LAST) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.photo_texiao_last, parent, false);
            return new LastHolder(view);
        }

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.photo_texiao_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public int getItemCount() {
        // data must be non-null; an empty list shows no rows.
        return data.size();
    }

    /**
     * Keeps the given list reference and triggers a full rebind, so view types are recomputed
     * against the new size and the old last row becomes a middle row if items were added.
     */
    public void setData(List<Texiao> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    /**
     * Holder for every row that is neither first nor last.
     */
    public class ViewHolder extends BaseViewHolder {
        public ImageView imageView;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
        }

        @Override
        protected void findViewById(View view) {
            imageView = view.findViewById(R.id.imageView);
        }

        @Override
        protected void onBind(int position) {
            // circleCrop crops the loaded icon to a circle before it goes into the ImageView.
            Glide.with(context)
                    .load(data.get(position).getIcon())
                    .circleCrop()
                    .into(imageView);
            ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
            // Only logs the ImageView's layout params; nothing here changes them.
            Log.d(TAG, "imageview ==== " + layoutParams.width + ", " + layoutParams.height);

        }
    }

    /**
     * Holder for position 0; it reads nothing from the data list.
     */
    public class FirstHolder extends BaseViewHolder {
        public ImageView imageView;
        public LinearLayout linearLayout;

        public FirstHolder(@NonNull View itemView) {
            super(itemView);
        }

        @Override
        protected void findViewById(View view) {
            imageView = view.findViewById(R.id.imageView);
            linearLayout = view.findViewById(R.id.linearLayout);
        }

        @Override
        protected void onBind(int position) {
            // Loads a bundled drawable instead of data.get(position), so the first list entry's
            // icon is not displayed.
            Glide.with(context)
                    .load(R.drawable.texiao_home)
                    .circleCrop()
                    .into(imageView);
            ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
            Log.d(TAG, "imageview ==== " + layoutParams.width + ", " + layoutParams.height);
            ViewGroup.LayoutParams layoutParams2 = linearLayout.getLayoutParams();
            System.out.println("linearLayout ==== " + layoutParams2.width + ", " + layoutParams2.height);
            // Throws ClassCastException if the adapter was built with a context that is not an
            // Activity.
            Activity activity = (Activity) context;
            Integer screenWidth = Constants.getScreenWidth(activity);
            System.out.println("screenWidth ====" + screenWidth);
            DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
            float density = displayMetrics.density;
            System.out.println("density ====" + density);

            // half the screen width plus 36dp, converted back to pixels
            int width = (int) ((screenWidth / density / 2 + 36) * density);
            // Writes into the existing params object; on a 1080 px screen at density 3.0 the value
            // is 1080 / 3 / 2 + 36 = 216 dp, times 3 = 648 px, truncated to int.
            layoutParams2.width = width;
            System.out.println("linearLayout after ====" + layoutParams2.width);

        }
    }

    /**
     * Holder for the last position; unlike FirstHolder it shows the entry's own icon, and it
     * applies the same width rule to its LinearLayout.
     */
    public class LastHolder extends BaseViewHolder {
        public ImageView imageView;
        public LinearLayout linearLayout;
        public LastHolder(@NonNull View itemView) {
            super(itemView);
        }

        @Override
        protected void findViewById(View view) {
            imageView = view.findViewById(R.id.imageView);
            linearLayout = view.findViewById(R.id.linearLayout);
        }

        @Override
        protected void onBind(int position) {
            // The last entry's icon is loaded here, circle-cropped like the middle rows.
            Glide.with(context)
                    .load(data.get(position).getIcon())
                    .circleCrop()
                    .into(imageView);
            ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
            Log.d(TAG, "imageview ==== " + layoutParams.width + ", " + layoutParams.height);
            ViewGroup.LayoutParams layoutParams2 = linearLayout.getLayoutParams();
            System.out.println("linearLayout ==== " + layoutParams2.width + ", " + layoutParams2.height);
            Activity activity = (Activity) context;
            Integer screenWidth = Constants.getScreenWidth(activity);
            System.out.println("screenWidth ====" + screenWidth);
            DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
            float density = displayMetrics.density;
            System.out.println("density ====" + density);

            // half the screen width plus 36dp, converted back to pixels
            int width = (int) ((screenWidth / density / 2 + 36) * density);
            // Same rule as the first row: on a 720 px screen at density 2.0 this is 720 / 2 / 2 +
            // 36 = 216 dp, times 2 = 432 px.
            layoutParams2.width = width;
            System.out.println("linearLayout after ====" + layoutParams2.width);
        }
    }

}
