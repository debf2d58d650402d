/*
 * Camera-screen bottom panel that subclasses such as AdjustCamFragment extend. It inflates one
 * layout and wires a title, an original-image button, a close button, a 0..100 seek bar and two
 * horizontal lists, one of filter types and one of filters. Each list starts with a single
 * placeholder item. A type tap calls loadFilterList with the type's ftid, a filter tap calls
 * onFilterItemClick, and seek bar moves call processFilterParam; all of these hooks are empty
 * here. The host activity must implement BaseFilterFragment.FilterFragmentListener, which receives
 * close requests.
 */
package cn.pritetia.taohua.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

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

public class BaseCamFilterFragment extends Fragment implements View.OnClickListener, SeekBar.OnSeekBarChangeListener {
    ImageView mCancelIV;
    protected ImageView mOriginalIV;
    ImageView mRightIV;
    protected TextView mTitleTV;
    protected TextView mTypeValueView;
    protected SeekBar mValueSeekBar;
    protected LinearLayout mLayoutProgress;
    RecyclerView mFilterTypeRV;
    RecyclerView mFilterInfoRV;
    QuickAdapter<FilterType> mFilterTypeAdapter;
    QuickAdapter<FilterInfo> mFilterInfoAdapter;
    List<FilterType> mFilterTypeList;
    List<FilterInfo> mFilterList;
    FilterType mSelectedType;
    LinearLayout mTypeListLL;
    IndexPath mSelectedFilter;
    /**
     * Index of the host's selected fragment, -1 until a subclass fills it in. AdjustCamFragment
     * copies it from the activity in onResume.
     */
    public int mSelectedFragment = -1;

    SingleLineDecoration singleLineDecoration;
    protected LinearLayoutManager filterInfoLayoutManager;
    protected BaseFilterFragment.FilterFragmentListener mFilterFragmentListener;
    private static String TAG = "BaseCamFilterFragment";

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast throws ClassCastException if the host activity does not implement the listener,
        // so every host must implement it. The cast runs at attach, so the listener exists before
        // any view is created.
        mFilterFragmentListener = (BaseFilterFragment.FilterFragmentListener) getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_base_cam_filter, container, false);
        // setupUI must run first, because initAdapter attaches adapters to the RecyclerViews that
        // setupUI looks up. Subclasses override both methods and call super.
        setupUI(view);
        initAdapter();
        return view;
    }

    void setupUI(View view) {
        mTitleTV = view.findViewById(R.id.tv_title);
        mTitleTV.setText("滤镜");

        mOriginalIV = view.findViewById(R.id.iv_original);
        mOriginalIV.setOnClickListener(v -> { setOriginal();});
        ImageButton ibDown = view.findViewById(R.id.ib_down);
        // Calls the listener directly, not this.onClose(), so subclass onClose overrides are not
        // run by this button.
        ibDown.setOnClickListener(v -> {
            mFilterFragmentListener.onClose();
        });

        //显示调节的值
        mLayoutProgress = view.findViewById(R.id.layout_progress);
        mTypeValueView = view.findViewById(R.id.tv_type_value);
        mValueSeekBar = view.findViewById(R.id.value_progress);
        // Fixes the range at 0..100, which subclasses scale when they turn progress into a filter
        // value.
        mValueSeekBar.setMax(100);
        mValueSeekBar.setOnSeekBarChangeListener(this);

        mTypeListLL = view.findViewById(R.id.ll_type_list);
        mFilterTypeRV = view.findViewById(R.id.rv_type);
        mFilterInfoRV = view.findViewById(R.id.rv_filter);
    }

    protected void initAdapter() {
        mFilterTypeList = new ArrayList<>();
        // A lone default FilterType is the only entry until a subclass supplies more.
        mFilterTypeList.add(new FilterType());

        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(RecyclerView.HORIZONTAL);

        // 10 dp of spacing between type labels, converted to pixels for the decoration.
        int paddingSpace = DensityUtils.dpToPx(getActivity(), 10);
        singleLineDecoration = new SingleLineDecoration(paddingSpace);
        mFilterTypeRV.addItemDecoration(singleLineDecoration);
        mFilterTypeRV.setLayoutManager(layoutManager);

        mFilterTypeAdapter = new QuickAdapter<FilterType>(getActivity(),mFilterTypeList, R.layout.text_item) {
            @Override
            protected void convert(Context context, QuickViewHolder holder, FilterType item, int position) {
                holder.setText(R.id.tv_title, item.getName());
                if (item.isSelected()) {
                    holder.setTextColor(R.id.tv_title, context.getResources().getColor(R.color.black));
                }else{
                    holder.setTextColor(R.id.tv_title,context.getResources().getColor(R.color.gray_bd));
                }

                holder.setOnClickListener(v -> {
                    // Tapping the type that is already selected does nothing, so loadFilterList
                    // never reloads the current type.
                    if (item.isSelected()){
                        return;
                    }
                    // Swaps the selection: the old type is cleared, then the tapped one becomes
                    // mSelectedType and is marked.
                    mSelectedType.toggleSelected();
                    mSelectedType = item;
                    item.toggleSelected();

                    loadFilterList(item.getFtid());
                    // Calling replaceAll with the same list redraws every label, so both the old
                    // and the new selection colors update.
                    mFilterTypeAdapter.replaceAll(mFilterTypeList);
                    mFilterTypeRV.invalidate();
                });
            }
        };
        mFilterTypeRV.setAdapter(mFilterTypeAdapter);

        mFilterList = new ArrayList<>();
        // One default FilterInfo fills the filter list until a subclass loads real items.
        mFilterList.add(new FilterInfo());

        filterInfoLayoutManager = new LinearLayoutManager(getActivity());
        filterInfoLayoutManager.setOrientation(RecyclerView.HORIZONTAL);

        // 5 dp of spacing, used both by the decoration and in the item width below, so the gaps
        // and the card sizes agree.
        int widthSpace = DensityUtils.dpToPx(getActivity(), 5);
        SingleLineDecoration filterInfoDecoration = new SingleLineDecoration(widthSpace, widthSpace, widthSpace);
        mFilterInfoRV.addItemDecoration(filterInfoDecoration);
        mFilterInfoRV.setLayoutManager(filterInfoLayoutManager);

        mFilterInfoAdapter = new QuickAdapter<FilterInfo>(getActivity(),mFilterList, R.layout.filter_info_item) {
            @Override
            protected void convert(Context context, QuickViewHolder holder, FilterInfo item, int position) {
                holder.setText(R.id.item_name, item.getTitle());
                holder.setBackgroundColor(R.id.item_name, context.getResources().getColor(R.color.light_gray));

                if (item.isSelected()) {
                    holder.setTextColor(R.id.item_name, context.getResources().getColor(R.color.orange));
                }else{
                    holder.setTextColor(R.id.item_name, context.getResources().getColor(R.color.black));
                }
                holder.setImageWithGlide(context, R.id.item_image, item.getPic());
                LinearLayout layoutIcon = (LinearLayout) holder.getView(R.id.layout_icon);
                ViewGroup.LayoutParams layoutParams = layoutIcon.getLayoutParams();
                // Sizes each card so about three and a half fit across the screen after four gaps.
                // On a 1080 px screen with a 15 px gap, (1080 - 60) / 3.5 gives 291 px wide and
                // 291 / 0.75 gives 388 px tall.
                int w = (int) ((Constants.getScreenWidth(getActivity()).intValue() - widthSpace * 4) / 3.5);
                layoutParams.width = w;
                layoutParams.height = (int) (w / 0.75);
                layoutIcon.setLayoutParams(layoutParams);

                ImageView imageView = (ImageView) holder.getView(R.id.item_vip);
                ViewGroup.LayoutParams imageParams = imageView.getLayoutParams();
                // The badge scales with the card: 291 / 1.8 gives 161 px wide and 161 / 2.55 gives
                // 63 px tall.
                imageParams.width = (int) (w / 1.8);
                imageParams.height = (int) (imageParams.width / 2.55);
                imageView.setLayoutParams(imageParams);

                // A getMango() value of 1 hides the badge with INVISIBLE, which keeps its space in
                // the layout; any other value shows it.
                if (item.getMango() == 1) {
                    holder.setVisible(R.id.item_vip, View.INVISIBLE);
                }else{
                    holder.setVisible(R.id.item_vip, View.VISIBLE);
                }

                holder.setOnClickListener(v -> {
                    if (item.isSelected()) {
                        return;
                    }
                    // onFilterItemClick runs before the tapped item is marked selected, so it sees
                    // the state from before this tap.
                    onFilterItemClick(item, position);
                    item.toggleSelected();
                    mTitleTV.setText(item.getTitle());

                    mFilterInfoAdapter.replaceAll(mFilterList);
                    mFilterInfoRV.invalidate();
                });

            }
        };
        mFilterInfoRV.setAdapter(mFilterInfoAdapter);
    }

    /**
     * Hook for seek bar changes; subclasses map the 0..100 progress to a filter value.
     */
    protected void processFilterParam(int progress) {

    }

    public void loadFilterType() {

    }

    /**
     * Hook called with a type's ftid when a new type is tapped; the base loads nothing.
     */
    public void loadFilterList(int ftid) {

    }

    /**
     * onClose and onConfirm only forward a close to the listener when one is set.
     * AdjustCamFragment extends onClose to also send a zero strength.
     */
    public void onClose() {
        if (mFilterFragmentListener != null)
            mFilterFragmentListener.onClose();

    }
    public void onConfirm() {
        if (mFilterFragmentListener != null)
            mFilterFragmentListener.onClose();
    }

    /**
     * Only changes the title; no filter state is touched here.
     */
    public void setOriginal() {
        mTitleTV.setText("原图");
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * Hook called from a filter card tap with the item and its adapter position.
     */
    void onFilterItemClick(FilterInfo item, int position) {

    }

    /**
     * Hook for setting up the seek bar from a FilterInfo. AdjustCamFragment resets the bar to 0
     * after calling it.
     */
    protected void setSeekBarParam(FilterInfo filterInfo) {

    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // fromUser is ignored, so setProgress calls from code reach processFilterParam just as
        // drags do. The value label is updated after the hook runs.
        processFilterParam(progress);
        mTypeValueView.setText("" + progress);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }
}
