/*
 * Adjustment panel for the camera screen, built on the BaseCamFilterFragment layout. It hides the
 * type row and swaps the filter list for a six-column icon grid with one entry. Tapping the icon
 * records the choice in an IndexPath and reports it to the host listener without a FilterInfo.
 * Seek bar moves then send a strength from 0 to 0.5 for that choice, and closing sends 0.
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
import cn.pritetia.taohua.filter.CameraFilterActivity;

import java.util.ArrayList;
import java.util.List;

public class AdjustCamFragment extends BaseCamFilterFragment {
    /**
     * Null until the first icon tap. After that the same instance is kept and only its y index
     * changes, so the listener keeps receiving one shared object.
     */
    IndexPath mSelectedAdjust;
    CameraFilterActivity mActivity;
    private static String TAG = "AdjustImageFragment";
    List<IndexIcon> iconList;
    IndexIconAdapter iconAdapter;
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Any other host leaves mActivity null, but onResume reads from it.
        if (context instanceof CameraFilterActivity)
            mActivity = (CameraFilterActivity) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Read again on every resume rather than once at attach.
        mSelectedFragment = mActivity.getSelectedFragment();
        mTitleTV.setText("调节");
    }

    @Override
    void setupUI(View view) {
        super.setupUI(view);
        // Only one icon grid is shown, so the type row from the base layout is hidden.
        mTypeListLL.setVisibility(View.GONE);
    }


    @Override
    protected void initAdapter() {
        super.initAdapter();
        // super.initAdapter() has already put the base filter adapter and a horizontal layout
        // manager on mFilterInfoRV. Both are replaced below, but the base item decoration stays
        // attached.
        iconList = new ArrayList<>();
        iconList.add(new IndexIcon(R.drawable.granularity_black, "颗粒"));
        iconAdapter = new IndexIconAdapter(getContext(), iconList, 0);
        iconAdapter.setTextColor(R.color.black);
        // Only the child position is forwarded; groupPosition is ignored.
        iconAdapter.setOnChildRecyclerItemClickListener(new BaseRecyclerAdapter.OnChildRecyclerItemClickListener() {
            @Override
            public void onItemClick(int groupPosition, int position) {
                AdjustCamFragment.this.onItemClick(position);
            }
        });
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 6);
        mFilterInfoRV.setLayoutManager(layoutManager);
        mFilterInfoRV.setAdapter(iconAdapter);
    }

    private void onItemClick(int position) {
        mLayoutProgress.setVisibility(View.VISIBLE);
        if (mSelectedAdjust == null) {
            mSelectedAdjust = new IndexPath(-1, position, BaseFilterFragment.TYPE_TYPE_ADJUST);
        }else {
            // Toggles the mFilterList entry at the previous position before y moves to the new
            // one.
            mFilterList.get(mSelectedAdjust.y).toggleSelected();
            mSelectedAdjust.y = position;
        }
        // No FilterInfo is passed; the adjust type inside the path carries the selection.
        mFilterFragmentListener.onSelectedFilter(null, mSelectedAdjust);
    }

    @Override
    protected void processFilterParam(int progress) {
        super.processFilterParam(progress);
        // Turns the 0..100 progress into 0..0.5, for example progress 60 gives 60 / 100 / 2 = 0.3.
        // Nothing is sent before an icon has been picked.
        if (mSelectedAdjust != null)
            mFilterFragmentListener.onSlideChang(progress / 100.0f / 2, mSelectedAdjust);
    }

    @Override
    protected void setSeekBarParam(FilterInfo filterInfo) {
        super.setSeekBarParam(filterInfo);
        // The bar starts at 0 whatever the base set from filterInfo. If this changes the value,
        // the change reaches processFilterParam the same way a user drag does.
        mValueSeekBar.setProgress(0);
    }

    @Override
    public void onClose() {
        super.onClose();
        // The base onClose notifies the listener first. The zero strength is sent afterwards, and
        // only if an icon was picked.
        if (mSelectedAdjust != null)
            mFilterFragmentListener.onSlideChang(0.0f, mSelectedAdjust);
    }
}
