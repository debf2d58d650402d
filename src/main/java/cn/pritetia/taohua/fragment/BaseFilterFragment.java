/*
 * Hosts the shared filter panel: a horizontal row of filter categories above a horizontal row of
 * filter thumbnails, a title, cancel, confirm and original buttons, and a 0–100 slider.
 * onCreateView inflates the layout, then setupUI binds views and click handlers, then initAdapter
 * builds both lists; subclasses that override either step call super first. Taps on a thumbnail or
 * category flip the items' selected flags and refresh the adapters. Loading data, reacting to a
 * pick and applying slider values are left to empty methods that subclasses override, and results
 * go out through the host activity as a FilterFragmentListener.
 */
package cn.pritetia.taohua.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.pritetia.taohua.Adapter.FilterTypeAdapter;
import cn.pritetia.taohua.Adapter.QuickAdapter;
import cn.pritetia.taohua.Adapter.QuickViewHolder;
import cn.pritetia.taohua.R;
import cn.pritetia.taohua.data.FilterInfo;
import cn.pritetia.taohua.data.FilterType;
import cn.pritetia.taohua.data.IndexPath;
import cn.pritetia.taohua.decoration.SingleLineDecoration;
import cn.pritetia.taohua.utils.Constants;
import cn.pritetia.taohua.utils.DensityUtils;

import java.util.ArrayList;
import java.util.List;

public class BaseFilterFragment extends Fragment implements View.OnClickListener, SeekBar.OnSeekBarChangeListener {
    private static String TAG = "BaseFilterFragment";

    /**
     * Passed as the third argument of IndexPath so a selection carries which kind of panel it came
     * from.
     */
    public static int TYPE_TYPE_FILTER = 101;    // 滤镜
    public static int TYPE_TYPE_EFFECT = 102;    // 特效
    public static int TYPE_TYPE_ADJUST = 103;   // 调整

    RecyclerView mFilterInfoRV;    // 滤镜列表
    RecyclerView mFilterTypeRV;   // 滤镜分类列表
    ImageView mRightIV; // 图片
    ImageView mCancelIV;    // 取消图片

    LinearLayout mTypeListLL;   // 滤镜分类列表布局

    SingleLineDecoration singleLineDecoration;    // 分类分割线
    protected LinearLayoutManager filterInfoLayoutManager;    // 滤镜列表布局
    protected TextView mTitleTV;    // 标题视图

    FilterType mSelectedType;    // 选中的类型
    IndexPath mSelectedFilter;    // 选中的是哪一个滤镜

    FilterTypeAdapter mFilterTypeAdapter;    // 滤镜类型适配器

    List<FilterType> mFilterTypeList;    // 滤镜分类数组

    QuickAdapter<FilterInfo> mFilterInfoAdapter;   // 滤镜列表适配器

    List<FilterInfo> mFilterList;   // 滤镜列表

    protected ImageView mOriginalIV;    // 原图
    protected LinearLayout mLayoutProgress; // 滑动布局显示隐藏
    protected SeekBar mValueSeekBar;    // 滤镜参数值滑动器
    protected TextView mTypeValueView;   // 滤镜参数视图

    protected FilterFragmentListener mFilterFragmentListener;   // 滤镜碎片监听器

    /**
     * Stays -1 until a subclass copies the host's selected panel number into it on resume.
     */
    public int mSelectedFragment = -1;


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // The host activity must implement FilterFragmentListener; any other host makes this cast
        // throw ClassCastException.
        mFilterFragmentListener = (FilterFragmentListener) getActivity();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_base_filter, container, false);

        // setupUI must run before initAdapter, because initAdapter attaches decorations and
        // adapters to the RecyclerViews looked up in setupUI.
        setupUI(view);

        // 初始化适配器
        initAdapter();

        return view;
    }


    void setupUI(View view) {
        mCancelIV = view.findViewById(R.id.btn_cancel);
        mCancelIV.setOnClickListener(view1 -> this.onClose());
        mRightIV = view.findViewById(R.id.btn_right);
        mRightIV.setOnClickListener(view1 -> this.onConfirm());

        mTitleTV = view.findViewById(R.id.tv_title);
        mTitleTV.setText("滤镜");
        mOriginalIV = view.findViewById(R.id.iv_original);
        mOriginalIV.setOnClickListener(view1 -> this.setOriginal());

        mLayoutProgress = view.findViewById(R.id.layout_progress);  // 滤镜参数滑动布局
        mTypeValueView = view.findViewById(R.id.tv_type_value);
        mValueSeekBar = view.findViewById(R.id.value_progress);
        // With a max of 100, onProgressChanged receives values from 0 to 100, which subclasses
        // scale to a fraction.
        mValueSeekBar.setMax(100);
        mValueSeekBar.setOnSeekBarChangeListener(this);


        mTypeListLL = view.findViewById(R.id.ll_type_list);     // 滤镜分类列表

        mFilterTypeRV = view.findViewById(R.id.rv_type);   // 类型列表

        mFilterInfoRV = view.findViewById(R.id.rv_filter);  // 滤镜信息列表
    }


    protected void initAdapter() {
        //---------------设置滤镜分类列表--------------
        mFilterTypeList = new ArrayList<>();
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
        int space = DensityUtils.dpToPx(getActivity(), 10);
        singleLineDecoration = new SingleLineDecoration(space);
        //绑定滤镜分类列表及布局管理器
        mFilterTypeRV.addItemDecoration(singleLineDecoration);
        mFilterTypeRV.setLayoutManager(linearLayoutManager);
        mFilterTypeAdapter = new FilterTypeAdapter(getActivity(), mFilterTypeList);
        mFilterTypeRV.setAdapter(mFilterTypeAdapter);


        //---------------设置滤镜信息列表--------------
        mFilterList = new ArrayList<>();
        // Starts with one blank FilterInfo, so the row shows a single placeholder item until a
        // subclass loads real data.
        mFilterList.add(new FilterInfo());
        filterInfoLayoutManager = new LinearLayoutManager(getActivity());
        filterInfoLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
        int spacing = DensityUtils.dpToPx(getActivity(), 5);
        SingleLineDecoration singleLineDecoration = new SingleLineDecoration(spacing, spacing, spacing);
        mFilterInfoRV.addItemDecoration(singleLineDecoration);
        mFilterInfoRV.setLayoutManager(filterInfoLayoutManager);
        mFilterInfoAdapter = new QuickAdapter<FilterInfo>(getActivity(), mFilterList, R.layout.filter_info_item) {

            @Override
            protected void convert(Context context, QuickViewHolder viewHolder, FilterInfo item, int position) {
                viewHolder.setText(R.id.item_name, item.getTitle());
                if (item.isSelected()) {
                    viewHolder.setTextColor(R.id.item_name, context.getResources().getColor(R.color.orange));
                } else {
                    viewHolder.setTextColor(R.id.item_name, context.getResources().getColor(R.color.black));
                }
                viewHolder.setImageWithGlide(context, R.id.item_image, item.getPic());

                // 设置图片边长
                LinearLayout layoutImage = (LinearLayout) viewHolder.getView(R.id.layout_icon);
                ViewGroup.LayoutParams linearParams = layoutImage.getLayoutParams();
                int width = Constants.getScreenWidth(BaseFilterFragment.this.getActivity());
                // Sizes each thumbnail so about three and a half fit across the screen with four
                // gaps. For a 1080 px screen and spacing of 15 px, (1080 - 60) / 3.5 gives a width
                // of 291, and 291 / 0.75 gives a height of 388.
                linearParams.width = (int) ((width - spacing * 4) / 3.5);
                linearParams.height = (int) (linearParams.width / 0.75);
                layoutImage.setLayoutParams(linearParams);
                ImageView vipImageView = (ImageView) viewHolder.getView(R.id.item_vip);
                ViewGroup.LayoutParams vipParams = vipImageView.getLayoutParams();
                // The badge scales off the thumbnail: with a width of 291, 291 / 1.8 gives 161,
                // and 161 / 2.55 gives 63.
                vipParams.width = (int) (linearParams.width / 1.8);
                vipParams.height = (int) (vipParams.width / 2.55);
                vipImageView.setLayoutParams(vipParams);
                // A mango value of 1 hides the badge but keeps its space; any other value shows
                // it.
                if (item.getMango() == 1) {
                    viewHolder.setVisible(R.id.item_vip, View.INVISIBLE);
                } else {
                    viewHolder.setVisible(R.id.item_vip, View.VISIBLE);
                }

                viewHolder.setOnClickListener(view -> {
                    // Tapping the already flagged item does nothing, so a second tap cannot undo a
                    // pick, and the subclass method is reached only for an unflagged item.
                    if (item.isSelected()) {
                        return;
                    }
                    // The subclass method runs before this item is flagged, so it can unflag the
                    // previous item and record the new position first.
                    onFilterItemClick(item, position);
                    item.toggleSelected();
                    //刷新选中状态
                    mTitleTV.setText(item.getTitle());
                    // replaceAll with the same list re-renders the rows, so the orange and black
                    // title colours follow the new flags.
                    mFilterInfoAdapter.replaceAll(mFilterList);
                    mFilterInfoRV.invalidate();
                });
            }


        };
        //绑定适配器
        mFilterInfoRV.setAdapter(mFilterInfoAdapter);

        //设置滤镜分类点击事件监听器
        mFilterTypeAdapter.setOnRecyclerViewItemClickListener(position -> {
            FilterType item = mFilterTypeList.get(position);
            if (item.isSelected()) {
                return;
            }
            //刷新选中状态
            mSelectedType.toggleSelected();

            mSelectedType = item;
            item.toggleSelected();
            //加载此分类的滤镜列表
            loadFilterList(item.getFtid());
            //刷新分类列表
            mFilterTypeAdapter.setData(mFilterTypeList);
            mFilterTypeRV.invalidate();
        });

    }


    /**
     * 关闭滤镜碎片显示，并且取消已选中的滤镜
     */
    public void onClose() {
        // Only forwards onClose to an attached listener; clearing the selection is added by
        // subclass overrides of this method.
        if (mFilterFragmentListener != null) {
            mFilterFragmentListener.onClose();
        }
    }

    /**
     * 关闭滤镜碎片显示，不取消已选中的滤镜
     */
    public void onConfirm() {
        // Sends the same onClose callback, but subclasses that override onClose to clear the pick
        // do not override this path, so a confirmed pick stays applied.
        if (mFilterFragmentListener != null) {
            mFilterFragmentListener.onClose();
        }
    }


    @Override
    public void onClick(View view) {


    }

    public void setOriginal() {
        // This version only changes the title; subclasses override it to also drop the current
        // pick.
        mTitleTV.setText("原图");
    }


    /**
     * 加载滤镜分类列表
     */
    public void loadFilterType() {

    }

    /**
     * 加载滤镜列表
     */
    public void loadFilterList(int ftid) {

    }

    // 点击滤镜信息项
    void onFilterItemClick(FilterInfo item, int position) {

    }

    /**
     * Empty here; FilterCamFragment calls its override on each new pick to reset the slider.
     */
    protected void setSeekBarParam(FilterInfo filterInfo) {

    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean b) {
        // The from-user flag is ignored, so a setProgress call that changes the value reaches
        // processFilterParam just like a drag. The label shows the raw 0–100 value.
        processFilterParam(progress);
        mTypeValueView.setText("" + progress);
    }

    protected void processFilterParam(int progress) {

    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }


    /**
     * Implemented by the host activity. Subclasses report a new pick through onSelectedFilter,
     * clear a pick by passing a null FilterInfo with the old path, and send slider values through
     * onSlideChang.
     */
    public interface FilterFragmentListener {

        // 退出滤镜页面，并清除所选滤镜
        void onClose();

        // 当前选中滤镜信息项改变回调
        void onSelectedFilter(FilterInfo filterInfo, IndexPath indexPath);


        /**
         * FilterCamFragment sends the progress divided by 100, so values run from 0.0 to 1.0,
         * along with the path of the filter being adjusted.
         */
        void onSlideChang(float progress, IndexPath indexPath);

    }


}
