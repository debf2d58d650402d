/*
 * Adjustment panel for the image editing screen, running on BaseFilterFragment rather than the
 * camera base. It hides the type row and shows one icon in a six-column grid. On a tap it stores
 * the pick in an IndexPath marked TYPE_TYPE_ADJUST and passes it to the listener without a
 * FilterInfo. Seek bar progress is divided by 100, halved and sent as the slide value, and closing
 * sends 0.
 */
package cn.pritetia.taohua.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;

import cn.pritetia.taohua.Adapter.BaseRecyclerAdapter;
import cn.pritetia.taohua.Adapter.IndexIconAdapter;
import cn.pritetia.taohua.R;
import cn.pritetia.taohua.data.FilterInfo;
import cn.pritetia.taohua.data.IndexIcon;
import cn.pritetia.taohua.data.IndexPath;
import cn.pritetia.taohua.filter.ImageFilterActivity;

import java.util.ArrayList;
import java.util.List;

public class AdjustImageFragment extends BaseFilterFragment {
    /**
     * Stays null until an icon is tapped, so processFilterParam and onClose send no slide values
     * before then.
     */
    IndexPath mSelectedAdjust;
    ImageFilterActivity mActivity;
    private static String TAG = "AdjustImageFragment";
    List<IndexIcon> iconList;
    IndexIconAdapter iconAdapter;
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // mActivity stays null unless the host is an ImageFilterActivity, and onResume depends on
        // it.
        if (context instanceof ImageFilterActivity)
            mActivity = (ImageFilterActivity) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The selected fragment index is copied from the activity each time the panel resumes.
        mSelectedFragment = mActivity.getSelectedFragment();
        mTitleTV.setText("调节");
    }

    @Override
    void setupUI(View view) {
        super.setupUI(view);
        // This panel does not use the type list row.
        mTypeListLL.setVisibility(View.GONE);
    }


    @Override
    protected void initAdapter() {
        super.initAdapter();
        // Built after super.initAdapter(), so the icon adapter and the six-column grid replace any
        // adapter and layout manager the base put on mFilterInfoRV.
        iconList = new ArrayList<>();
        iconList.add(new IndexIcon(R.drawable.granularity_white, "颗粒"));
        iconAdapter = new IndexIconAdapter(getContext(), iconList, 0);
        // Uses white text and the white icon variant, where the camera panel uses black.
        iconAdapter.setTextColor(R.color.white);
        iconAdapter.setOnChildRecyclerItemClickListener(new BaseRecyclerAdapter.OnChildRecyclerItemClickListener() {
            @Override
            public void onItemClick(int groupPosition, int position) {
                AdjustImageFragment.this.onItemClick(position);
            }
        });
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 6);
        mFilterInfoRV.setLayoutManager(layoutManager);
        mFilterInfoRV.setAdapter(iconAdapter);
    }

    private void onItemClick(int position) {
        mLayoutProgress.setVisibility(View.VISIBLE);
        if (mSelectedAdjust == null) {
            // x is set to -1 and y holds the tapped icon position.
            mSelectedAdjust = new IndexPath(-1, position, TYPE_TYPE_ADJUST);
        }else {
            // On later taps the mFilterList entry at the old y is toggled. The same IndexPath is
            // then moved to the new position instead of being recreated.
            mFilterList.get(mSelectedAdjust.y).toggleSelected();
            mSelectedAdjust.y = position;
        }
        // The listener always gets a null FilterInfo from this panel.
        mFilterFragmentListener.onSelectedFilter(null, mSelectedAdjust);
    }

    @Override
    protected void processFilterParam(int progress) {
        super.processFilterParam(progress);
        // Example: progress 80 gives 80 / 100 / 2 = 0.4.
        if (mSelectedAdjust != null)
            mFilterFragmentListener.onSlideChang(progress / 100.0f / 2, mSelectedAdjust);
    }

    @Override
    protected void setSeekBarParam(FilterInfo filterInfo) {
        super.setSeekBarParam(filterInfo);
        // The bar is forced back to 0 after the base applies filterInfo.
        mValueSeekBar.setProgress(0);
    }

    @Override
    public void onClose() {
        super.onClose();
        // Sends 0 for the picked adjustment after the base close handling. Nothing is sent if no
        // icon was ever tapped.
        if (mSelectedAdjust != null)
            mFilterFragmentListener.onSlideChang(0.0f, mSelectedAdjust);
    }
}
