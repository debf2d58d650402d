/*
 * Shows the effect thumbnails for one fixed category, picked on each resume from the camera
 * activity's selected panel. The category row is hidden, and an empty FilterType created in
 * initAdapter holds the current ftid, which is set to 10 or 9 before the list is fetched.
 * mSelectedEffect holds a category ftid in x and a list position in y, with a y of -1 meaning no
 * pick. Item clicks, closing and list loads all read and update it, so the right thumbnail is
 * flagged after the list is replaced.
 */
package cn.pritetia.taohua.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.List;

import cn.pritetia.taohua.data.FilterInfo;
import cn.pritetia.taohua.data.FilterType;
import cn.pritetia.taohua.data.IndexPath;
import cn.pritetia.taohua.data.RequestDataArray;
import cn.pritetia.taohua.filter.CameraFilterActivity;
import cn.pritetia.taohua.utils.AlertUtils;
import cn.pritetia.taohua.utils.HttpUtils;

public class EffectCamFragment extends BaseCamFilterFragment {
	private static String TAG = "EffectImageFragment";
	
	private static int LIGHT_LEAK_FTID = 10;
	private static int CAIZHI_FTID = 9;
	
	IndexPath mSelectedEffect;	
	CameraFilterActivity mActivity;
	
	
	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		
		if (context instanceof CameraFilterActivity) {
			mActivity = (CameraFilterActivity) context;
		}
	}
	
	
	@Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);        
        return view;
    }

	@Override
	public void onResume() {
		super.onResume();

		// Relies on mActivity, which is set only when the host is a CameraFilterActivity. Panel 2
		// loads ftid 10 and panel 3 loads ftid 9; any other value leaves the list and title
		// unchanged.
		mSelectedFragment = mActivity.getSelectedFragment();
		if (mSelectedFragment == 2) {
			mSelectedType.setFtid(LIGHT_LEAK_FTID);
			loadFilterList(LIGHT_LEAK_FTID);
			mTitleTV.setText("漏光");
		} else if (mSelectedFragment == 3) {
			mSelectedType.setFtid(CAIZHI_FTID);
			loadFilterList(CAIZHI_FTID);
			mTitleTV.setText("材质");
		}

		Log.e(TAG, "onResume mSelectedType === " + mSelectedType.toString());
	}
	
	@Override
    void setupUI(View view) {
	    super.setupUI(view);
        mTypeListLL.setVisibility(View.GONE);   // 没有滤镜分类列表
    }

	@Override
	protected void initAdapter() {
		super.initAdapter();
		
		// Created after super.initAdapter so that onResume can write the fixed ftid into it before
		// loading.
		mSelectedType = new FilterType();	// 没有滤镜类型
	}

	@Override
	void onFilterItemClick(FilterInfo item, int position) {
		super.onFilterItemClick(item, position);


		// The first pick creates the path; later picks reuse it. The old item is unflagged only
		// when it belongs to the category now shown, since mFilterList holds just that category's
		// items.
		if (mSelectedEffect == null) {
			mSelectedEffect = new IndexPath(mSelectedType.getFtid(), position, BaseFilterFragment.TYPE_TYPE_EFFECT);
		} else {
			// 如果已经选择了一个渲染路径
			if (mSelectedEffect.x == mSelectedType.getFtid() && mSelectedEffect.y != -1) {
				// 取消上一个选择的效果
				mFilterList.get(mSelectedEffect.y).toggleSelected();
			}
			mSelectedEffect.x = mSelectedType.getFtid();
			mSelectedEffect.y = position;
		}
		Log.e(TAG, "mSelectedEffect == " + mSelectedEffect.toString());
		// Called after the path is updated, so the listener gets the new category and position.
		mFilterFragmentListener.onSelectedFilter(item, mSelectedEffect);
	}

	@Override
	public void onClose() {
		super.onClose();

		if (mSelectedEffect != null) {
			if (mFilterFragmentListener != null) {
				// A null FilterInfo with the old path asks the host to remove the effect. y is
				// then reset to -1 so later loads and clicks do not re-flag or unflag that item; x
				// keeps the last category.
				mFilterFragmentListener.onSelectedFilter(null, mSelectedEffect);
			}
			if (mSelectedEffect.y != -1) {
				if (mSelectedEffect.x == mSelectedType.getFtid()) {
					mFilterList.get(mSelectedEffect.y).toggleSelected();
				}
				mSelectedEffect.y = -1;
			}
		}
	}
	
	@Override
	public void loadFilterList(int ftid) {
		super.loadFilterList(ftid);
		
		String url = "https://api.example/filterlist.html?ftid=" + ftid;
	    // 加载此滤镜类型的列表
        HttpUtils.requestUrl(mActivity, url, json -> {
            // View work below goes through runOnUiThread. Only the selection is changed directly
            // here; the list is swapped on the UI thread.
            RequestDataArray dataArray = json.toJavaObject(RequestDataArray.class);
            if (dataArray.getCode() == 200) {
                List<FilterInfo> list = dataArray.getData().toJavaList(FilterInfo.class);

				// 判断是否需要处于已选中状态
				if (mSelectedEffect != null && mSelectedEffect.x == mSelectedType.getFtid()) {
					Log.e(TAG, "loadFilterList mSelectedEffect == " + mSelectedEffect.toString());
					if (mSelectedEffect.y != -1) {
						list.get(mSelectedEffect.y).toggleSelected();
						// 滚动到此项
						mActivity.runOnUiThread(() -> {
							int x = mSelectedEffect.y;
							filterInfoLayoutManager.scrollToPositionWithOffset(x, 0);
						});
					}
				} else {
					// 恢复到初始状态
					mActivity.runOnUiThread(() -> filterInfoLayoutManager.scrollToPositionWithOffset(0, 0));
				}

                mActivity.runOnUiThread(() -> {
                    mFilterList = list;
                    mFilterInfoAdapter.replaceAll(mFilterList);
                    mFilterInfoRV.invalidate();
                });
            } else {
                // A non-200 code shows the server's message; this is skipped when the fragment is
                // no longer attached.
                Activity activity = getActivity();
                if (activity != null) {
                    activity.runOnUiThread(() -> {
                        AlertUtils.alertError(activity, dataArray.getMsg());
                    });
                }
            }
        });
	}
}
