/*
 * Shows a picker of filter types and the filters in the chosen type, both fetched as JSON from a
 * remote list service, and forwards the user's choice and slider value to mFilterFragmentListener.
 * The current choice lives in mSelectedFilter, an IndexPath whose x is the type id and whose y is
 * the position in mFilterList, with -1 meaning the original image. loadFilterType and
 * loadFilterList replace the base-class lists inside HTTP callbacks, re-apply the saved highlight
 * to the fresh lists, and post adapter updates through runOnUiThread. Clicks, setOriginal and
 * processFilterParam read and change that same IndexPath instance, so its values carry over when
 * lists are reloaded.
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
import cn.pritetia.taohua.filter.ImageFilterActivity;
import cn.pritetia.taohua.utils.AlertUtils;
import cn.pritetia.taohua.utils.HttpUtils;

public class FilterImageFragment extends BaseFilterFragment {

    private static String TAG = "FilterImageFragment";

    /**
     * Set only when the host is an ImageFilterActivity; otherwise it stays null.
     */
    ImageFilterActivity mActivity;

    @Override
    public void onAttach(@NonNull Context context) {

        super.onAttach(context);

        if (context instanceof ImageFilterActivity) {
            mActivity = (ImageFilterActivity) context;
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view =  super.onCreateView(inflater, container, savedInstanceState);

        // 加载滤镜列表
        loadFilterType();
        // Type id 2 is the default list. loadFilterType also requests it again when no filter is
        // selected, so on first creation the list can be fetched twice.
        loadFilterList(2);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Copies the host's selected-fragment value into the base-class field each time the
        // fragment comes back to the foreground.
        mSelectedFragment = mActivity.getSelectedFragment();
        System.out.println("selectedFragment == " + mSelectedFragment);
    }

    @Override
    void setupUI(View v) {
        super.setupUI(v);
    }

    @Override
    void onFilterItemClick(FilterInfo filterInfo, int position) {
        super.onFilterItemClick(filterInfo, position);

        // The progress layout is shown for any chosen filter, and the seek bar is reset to its
        // default through setSeekBarParam.
        mLayoutProgress.setVisibility(View.VISIBLE);
        setSeekBarParam(filterInfo);

        if (mSelectedFilter == null) {
            mSelectedFilter = new IndexPath(mSelectedType.getFtid(), position, TYPE_TYPE_FILTER);
        }
        else {
            // toggleSelected flips the flag, so the old item is cleared only when it is in the
            // list now on screen. For example, with a previous selection of (3, 5) and a click on
            // position 2 of type 3, item 5 is toggled off and the path becomes (3, 2).
            if (mSelectedFilter.x == mSelectedType.getFtid() && mSelectedFilter.y != -1) {
                mFilterList.get(mSelectedFilter.y).toggleSelected();
            }

            // The same IndexPath object is changed in place, so the listener gets one shared
            // instance on every call.
            mSelectedFilter.x = mSelectedType.getFtid();
            mSelectedFilter.y = position;
        }

        // 切换到当前的滤镜
        mFilterFragmentListener.onSelectedFilter(filterInfo, mSelectedFilter);
    }

    // 原图
    public void setOriginal() {
        super.setOriginal();

        // Nothing to undo when no filter was ever picked or the original is already showing.
        if (mSelectedFilter == null) {
            return;
        }

        if (mSelectedFilter.y == -1) {
            return;
        }

        // 切换到原图的滤镜
        if (mFilterFragmentListener != null) {
            // A null FilterInfo tells the listener to show the unfiltered image.
            mFilterFragmentListener.onSelectedFilter(null, mSelectedFilter);
        }

        mFilterList.get(mSelectedFilter.y).toggleSelected();
        mFilterInfoAdapter.replaceAll(mFilterList);
        mFilterInfoRV.invalidate();

        // y = -1 marks "original", while x keeps the type id so a reload of that type still knows
        // where the user was.
        mSelectedFilter.y = -1;

    }

    // 加载滤镜类型列表
    public void loadFilterType() {
        super.loadFilterType();

        String url = "https://api.example/filtertypelist.html";
        // Results are dropped if the fragment is no longer attached by the time the response
        // arrives.
        HttpUtils.requestUrl(getActivity(), url, (json) -> {
            Activity activity = getActivity();
            if (activity == null) {
                return;
            }
            RequestDataArray rda = json.toJavaObject(RequestDataArray.class);
            // Only code 200 counts as success. Any other code shows the server's message in an
            // error alert.
            if (rda.getCode() == 200) {
                mFilterTypeList = rda.getData().toJavaList(FilterType.class);

                // 判断最后选中的滤镜
                if (mSelectedFilter != null) {
                    // Highlights the type whose id matches the saved selection. If no type
                    // matches, mSelectedType keeps its previous value.
                    for (FilterType item : mFilterTypeList) {
                        if (item.getFtid() == mSelectedFilter.x) {
                            item.toggleSelected();
                            mSelectedType = item;
                        }
                    }
                    loadFilterList(mSelectedFilter.x);
                }
                else {
                    // With no saved selection, the first type becomes the current one and list 2
                    // is loaded for it.
                    mFilterTypeList.get(0).toggleSelected();
                    mSelectedType = mFilterTypeList.get(0);
                    loadFilterList(2);
                }

                activity.runOnUiThread(() -> {
                    mFilterTypeAdapter.setData(mFilterTypeList);
                    mFilterTypeRV.invalidate();
                });
            }
            else {
                activity.runOnUiThread(() -> {
                    AlertUtils.alertError(activity, rda.getMsg());
                });
            }
        });
    }

    // 加载滤镜列表
    public void loadFilterList(int ftid) {
        super.loadFilterList(ftid);
        String url = "https://api.example/filterlist.html?ftid=" + ftid;
        HttpUtils.requestUrl(getActivity(), url, (json) -> {
            Activity activity = getActivity();
            if (activity == null) {
                return;
            }
            RequestDataArray rda = json.toJavaObject(RequestDataArray.class);
            if (rda.getCode() == 200) {
                // The whole list is replaced with freshly parsed objects, so any previous selected
                // flags are gone and must be re-applied below.
                mFilterList = rda.getData().toJavaList(FilterInfo.class);

                // 判断最后选中的滤镜
                if (mSelectedFilter != null && mSelectedFilter.x == ftid) {
                    if (mSelectedFilter.y != -1) {
                        mFilterList.get(mSelectedFilter.y).toggleSelected();
                        activity.runOnUiThread(() -> {
                            filterInfoLayoutManager.scrollToPositionWithOffset(mSelectedFilter.y, 0);
                            mLayoutProgress.setVisibility(View.VISIBLE);
                        });
                    }
                }
                else {
                    activity.runOnUiThread(() -> {
                        filterInfoLayoutManager.scrollToPositionWithOffset(0, 0);
                        mLayoutProgress.setVisibility(View.INVISIBLE);
                    });
                }

                activity.runOnUiThread(() -> {
                    mFilterInfoAdapter.replaceAll(mFilterList);
                    mFilterInfoRV.invalidate();
                });
            }
            else {
                activity.runOnUiThread(() -> {
                    AlertUtils.alertError(activity, rda.getMsg());
                });
            }
        });
    }

    protected void processFilterParam(int value) {
        super.processFilterParam(value);
        if (mSelectedFilter != null) {
            // Seek bar progress is scaled to a fraction, so 70 becomes 0.7. It is sent only after
            // some filter path exists.
            mFilterFragmentListener.onSlideChang(value / 100f, mSelectedFilter);
        }
    }

    protected void setSeekBarParam(FilterInfo filterInfo) {
        super.setSeekBarParam(filterInfo);
        // Every newly chosen filter starts at progress 70, which processFilterParam would map to
        // 0.7.
        mValueSeekBar.setProgress(70);
    }
}
