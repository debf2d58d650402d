/*
 * Shows the effect thumbnails for one fixed category inside the image filter activity. The
 * category row is hidden, and onResume reads the activity's selected panel to fetch ftid 10 or 9
 * and set the title. mSelectedEffect remembers the chosen category ftid in x and the list position
 * in y, with a y of -1 meaning nothing is chosen. Clicks, closing and reloads keep the item flags
 * consistent with it.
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

import cn.pritetia.taohua.data.FilterInfo;
import cn.pritetia.taohua.data.FilterType;
import cn.pritetia.taohua.data.IndexPath;
import cn.pritetia.taohua.data.RequestDataArray;
import cn.pritetia.taohua.filter.ImageFilterActivity;
import cn.pritetia.taohua.utils.AlertUtils;
import cn.pritetia.taohua.utils.HttpUtils;

public class EffectImageFragment extends BaseFilterFragment {
	private static String TAG = "EffectImageFragment";
	
	private static int LIGHT_LEAK_FTID = 10; // 光效的ftid
	private static int CAIZHI_FTID = 9;	// 材质的ftid
	
	IndexPath mSelectedEffect;	// 选择的是哪个效果
	
	ImageFilterActivity mActivity;
	
	
	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		
		if (context instanceof ImageFilterActivity) {
			mActivity = (ImageFilterActivity) context;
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

		// Needs mActivity, which is set only when the host is an ImageFilterActivity. Panel
		// numbers other than 2 and 3 trigger no load.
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
		
		// Built after super.initAdapter; it only carries the ftid that onResume writes before each
		// load.
		mSelectedType = new FilterType();	// 没有滤镜类型
	}
	
	
	@Override
	void onFilterItemClick(FilterInfo item, int position) {
		super.onFilterItemClick(item, position);

		// On later picks the previous item is unflagged only if it sits in the list now shown,
		// which is the case when x matches the current ftid. The path is then pointed at the new
		// pick.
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
		// Runs after the path update, so the host sees the newly chosen category and position.
		mFilterFragmentListener.onSelectedFilter(item, mSelectedEffect);		
	}

	@Override
	public void onClose() {
		super.onClose();
		
		if (mSelectedEffect != null) {
			if (mFilterFragmentListener != null) {
				// Passing null with the old path tells the host to drop the effect. Resetting y to
				// -1 stops later loads or clicks from touching that item again.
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
            RequestDataArray dataArray = json.toJavaObject(RequestDataArray.class);
            if (dataArray.getCode() == 200) {
                // The parsed list replaces mFilterList here in the network callback, before the
                // flag and scroll steps; the adapter receives it later on the UI thread.
                mFilterList = dataArray.getData().toJavaList(FilterInfo.class);

				// 判断是否需要处于已选中状态
				if (mSelectedEffect != null && mSelectedEffect.x == mSelectedType.getFtid()) {
					Log.e(TAG, "loadFilterList mSelectedEffect == " + mSelectedEffect.toString());
					if (mSelectedEffect.y != -1) {
						mFilterList.get(mSelectedEffect.y).toggleSelected();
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
                    mFilterInfoAdapter.replaceAll(mFilterList);
                    mFilterInfoRV.invalidate();
                });
            } else {
                // A non-200 code shows the server's message, provided the fragment is still
                // attached.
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
