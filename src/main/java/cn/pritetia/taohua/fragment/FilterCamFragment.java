/*
 * Drives the camera's main filter panel: it fetches the category list, then the filters of the
 * chosen category. One chosen filter is tracked in mSelectedFilter, with the category ftid in x,
 * the list position in y, and -1 for none. loadFilterType runs once the view is built and chains
 * into loadFilterList, so a previous pick is restored by flagging its category and item when the
 * data arrives. Picking a filter shows the slider and resets it to 70, slider moves go to the host
 * as a 0–1 strength, and the original button clears the pick.
 */
package cn.pritetia.taohua.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.pritetia.taohua.data.FilterInfo;
import cn.pritetia.taohua.data.FilterType;
import cn.pritetia.taohua.data.IndexPath;
import cn.pritetia.taohua.data.RequestDataArray;
import cn.pritetia.taohua.filter.CameraFilterActivity;
import cn.pritetia.taohua.utils.AlertUtils;
import cn.pritetia.taohua.utils.HttpUtils;

public class FilterCamFragment extends BaseCamFilterFragment {
    private static String TAG = "FilterImageFragment";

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

        //  加载滤镜类型列表
        loadFilterType();

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Only the panel number is refreshed on resume; nothing here reloads the lists.
        mSelectedFragment = mActivity.getSelectedFragment();
    }

    @Override
    void setupUI(View view) {
        super.setupUI(view);
    }

    @Override
    void onFilterItemClick(FilterInfo item, int position) {
        super.onFilterItemClick(item, position);

        // The slider is shown and moved to 70, which runs processFilterParam if that changes the
        // value. On the very first pick mSelectedFilter is still null at this point, so no slide
        // value is sent for it.
        mLayoutProgress.setVisibility(View.VISIBLE);
        setSeekBarParam(item);  // 重新设置调节条参数

        // The first pick creates the path. Later picks unflag the old item only when it is in the
        // category shown, then point x and y at the new pick.
        if (mSelectedFilter == null) {
            mSelectedFilter = new IndexPath(mSelectedType.getFtid(), position, BaseFilterFragment.TYPE_TYPE_FILTER);
        } else {
            // 如果已经选择了一个渲染路径
            if (mSelectedFilter.x == mSelectedType.getFtid() && mSelectedFilter.y != -1) {
                // 取消上一个选择的效果
                mFilterList.get(mSelectedFilter.y).toggleSelected();
            }
            mSelectedFilter.x = mSelectedType.getFtid();
            mSelectedFilter.y = position;
        }

        mFilterFragmentListener.onSelectedFilter(item, mSelectedFilter);
    }

    @Override
    public void setOriginal() {
        super.setOriginal();

        // There is nothing to clear when no filter was ever picked or the pick was already
        // cleared.
        if (mSelectedFilter == null) {
            return;
        } else if (mSelectedFilter.y == -1) {
            return;
        }
        if (mFilterFragmentListener != null) {
            // A null FilterInfo tells the host to drop the filter. The item at y is then unflagged
            // and y set to -1, so the next pick does not unflag it again.
            mFilterFragmentListener.onSelectedFilter(null, mSelectedFilter);
        }
        mFilterList.get(mSelectedFilter.y).toggleSelected();
        mFilterInfoAdapter.replaceAll(mFilterList);
        mFilterInfoRV.invalidate();
        mSelectedFilter.y = -1;
    }

    @Override
    public void loadFilterType() {
        super.loadFilterType();

        String url = "https://api.example/filtertypelist.html";
        // 加载滤镜类型列表
        HttpUtils.requestUrl(getActivity(), url, json -> {
            Activity activity = getActivity();
            if (activity == null) {
                return;
            }
            RequestDataArray dataArray = json.toJavaObject(RequestDataArray.class);
            if (dataArray.getCode() == 200) {
                // The field is replaced before the adapter sees the new list, and the category
                // click handler reads this field, so taps index into the fetched list.
                mFilterTypeList = dataArray.getData().toJavaList(FilterType.class);
                if (mSelectedFilter != null) {
                    // 将已选中的滤镜类型进行标记
                    for (FilterType fType : mFilterTypeList) {
                        // With a remembered pick, the category whose ftid equals x is flagged and
                        // becomes current, and its filters are reloaded so the item can be
                        // re-flagged.
                        if (fType.getFtid() == mSelectedFilter.x) {
                            fType.toggleSelected();
                            mSelectedType = fType;
                        }
                    }
                    // 加载已选中类型的滤镜列表
                    loadFilterList(mSelectedFilter.x);
                } else {
                    // 默认选中第一个分类，加载ftid为2的滤镜列表
                    mFilterTypeList.get(0).toggleSelected();
                    // With no earlier pick, the first category is flagged and made current;
                    // reading index 0 throws if the server returned an empty list.
                    mSelectedType = mFilterTypeList.get(0);
                    loadFilterList(2);
                }
                activity.runOnUiThread(() -> {
                    mFilterTypeAdapter.replaceAll(mFilterTypeList);
                    mFilterTypeRV.invalidate();
                });
            } else {
                activity.runOnUiThread(() -> {
                    AlertUtils.alertError(activity, dataArray.getMsg());
                });
            }
        });
    }

    @Override
    public void loadFilterList(int ftid) {
        super.loadFilterList(ftid);

        String url = "https://api.example/filterlist.html?ftid=" + ftid;
        // 加载此滤镜类型的列表
        HttpUtils.requestUrl(getActivity(), url, json -> {
            RequestDataArray dataArray = json.toJavaObject(RequestDataArray.class);
            if (dataArray.getCode() == 200) {
                mFilterList = dataArray.getData().toJavaList(FilterInfo.class);
                // 判断是否需要处于已选中状态
                if (mSelectedFilter != null && mSelectedFilter.x == ftid) {
                    if (mSelectedFilter.y != -1) {
                        mFilterList.get(mSelectedFilter.y).toggleSelected();
                        // 滚动到此项
                        getActivity().runOnUiThread(() -> {
                            int x = mSelectedFilter.y;
                            filterInfoLayoutManager.scrollToPositionWithOffset(x, 0);
                            mLayoutProgress.setVisibility(View.VISIBLE);
                        });
                    }
                } else {
                    getActivity().runOnUiThread(() -> {
                        // 恢复到初始状态
                        filterInfoLayoutManager.scrollToPositionWithOffset(0, 0);
                        mLayoutProgress.setVisibility(View.INVISIBLE);
                    });
                }

                getActivity().runOnUiThread(() -> {
                    mFilterInfoAdapter.replaceAll(mFilterList);
                    mFilterInfoRV.invalidate();
                });
            } else {
                getActivity().runOnUiThread(() -> {
                    AlertUtils.alertError(getActivity(), dataArray.getMsg());
                });
            }
        });
    }

    @Override
    protected void processFilterParam(int progress) {
        super.processFilterParam(progress);

        if (mSelectedFilter != null) {
            // Converts 0–100 to a fraction, so 70 becomes 0.7, and sends it only once a filter has
            // been picked.
            mFilterFragmentListener.onSlideChang(progress / 100.0f, mSelectedFilter);
        }
    }

    @Override
    protected void setSeekBarParam(FilterInfo filterInfo) {
        super.setSeekBarParam(filterInfo);

        // Each newly picked filter starts at 70, whatever its FilterInfo holds.
        mValueSeekBar.setProgress(70);
    }


}
