/*
 * Shows a two-column, paged grid of CreatorTX items from the notelist endpoint inside a
 * pull-to-refresh / load-more layout. onResume reads the host activity's tab index to choose the
 * list type and whether the icon row is shown, then reloads from page 1. onStart reads the stored
 * token and fetches the customer detail, which the "创作者中心" icon checks later. loadNoteList
 * replaces or appends to texiaoList, depending on its mode, and moves page forward only after a
 * full page of 20 items. Grid clicks open the camera or author screens, or pass the item to the
 * host before photo picking; icon clicks are routed by label text.
 */
package cn.pritetia.taohua.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.pritetia.taohua.Adapter.CreatorTXAdapter;
import cn.pritetia.taohua.Adapter.CreatorTXAdapter2;
import cn.pritetia.taohua.Adapter.IndexIconAdapter;
import cn.pritetia.taohua.R;
import cn.pritetia.taohua.TXCreator.Author.AuthorApplyActivity;
import cn.pritetia.taohua.TXCreator.Author.AuthorCenterActivity;
import cn.pritetia.taohua.TXCreator.Author.AuthorHomeActivity;
import cn.pritetia.taohua.TXCreator.Author.AuthorListActivity;
import cn.pritetia.taohua.TXCreator.CustomerTXGoldActivity;
import cn.pritetia.taohua.TXCreator.TXCameraActivity;
import cn.pritetia.taohua.TXCreator.TXCreatorActivity;
import cn.pritetia.taohua.data.CreatorTX;
import cn.pritetia.taohua.data.CustomerDetail;
import cn.pritetia.taohua.data.IndexIcon;
import cn.pritetia.taohua.data.TXAuthor;
import cn.pritetia.taohua.decoration.CreatorTXSpaceDecoration;
import cn.pritetia.taohua.utils.AlertUtils;
import cn.pritetia.taohua.utils.DensityUtils;
import cn.pritetia.taohua.utils.HttpUtils;
import cn.pritetia.taohua.utils.PickPhotoUtils;

import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.header.MaterialHeader;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class TXCreatorFragment extends Fragment {
    private static String TAG = "TXCreatorFragment";

    RefreshLayout refreshLayout;
    TextView textView;

    RecyclerView texiaoRV;
    CreatorTXAdapter2 creatorTXAdapter;
    List<CreatorTX> texiaoList;

    RecyclerView iconRV;
    IndexIconAdapter iconAdapter;
    List<IndexIcon> iconList;
    CreatorTXSpaceDecoration creatorTXSpaceDecoration;


    CustomerDetail customerDetail;
    TextView emptyTV;
    /**
     * Next page number to request. It is reset to 1 on refresh and resume, and goes up only after
     * a response with at least 20 items.
     */
    int page=1;
    public int index;

    /**
     * Stays null when the host is not a TXCreatorActivity. The rest of the fragment uses it
     * without null checks, so it expects that host.
     */
    private TXCreatorActivity mActivity;
    private LayoutInflater mInflater;
    OnFragmentInteractionListener onFragmentInteractionListener;

    SharedPreferences settings=null;
    String token=null;

    /**
     * List type sent to the server: tab index 0, 1 and 2 map to 3, 2 and 1. It starts at 0 until
     * onResume sets it.
     */
    private int type;

    @Override
    public void onAttach(Context context) {

        super.onAttach(context);

        if (context instanceof TXCreatorActivity) {
            mActivity = (TXCreatorActivity) context;
        }
        // The cast throws ClassCastException unless the host activity implements
        // OnFragmentInteractionListener.
        onFragmentInteractionListener = (OnFragmentInteractionListener) getActivity();

    }

    /**
     * The host receives the item whose photo area was tapped, just before the photo picker opens.
     */
    public interface OnFragmentInteractionListener {

        void onFragmentInteraction(CreatorTX creatorTX);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_tx_creator, container, false);
        emptyTV=view.findViewById(R.id.tv_empty);

        // iconListClick matches these labels by exact text, so a label changed here must also
        // change in its switch.
        iconList=new ArrayList<>();
        iconList.add(new IndexIcon(R.drawable.authorlist,"创作者列表"));
        iconList.add(new IndexIcon(R.drawable.txhistory,"购买记录"));
        iconList.add(new IndexIcon(R.drawable.authordes,"创作者申请"));
        iconList.add(new IndexIcon(R.drawable.authorcenter,"创作者中心"));

        texiaoList=new ArrayList<>();
        texiaoRV=view.findViewById(R.id.rv_texiao);
        // Two-column grid for the effect list; the adapter also receives the icon list for its
        // optional icon row.
        GridLayoutManager iconLayoutManager = new GridLayoutManager(mActivity,2);

        int spaceH = DensityUtils.dpToPx(mActivity,2.5f);
        int spaceW=DensityUtils.dpToPx(mActivity,15f);
        // Built with the current item count (0 here) and 2 columns. setSize updates the count
        // after each load so the spacing follows the real item count.
        creatorTXSpaceDecoration=new CreatorTXSpaceDecoration(spaceH, spaceW,texiaoList.size(),2,true);
        texiaoRV.addItemDecoration(creatorTXSpaceDecoration);
        texiaoRV.setLayoutManager(iconLayoutManager);
        creatorTXAdapter=new CreatorTXAdapter2(mActivity,texiaoList);
        creatorTXAdapter.setIconList(iconList);

        creatorTXAdapter.setOnSubViewClickListener(this::texiaoListClick);
        creatorTXAdapter.setOnChildRecyclerItemClickListener(this::iconListClick);
        texiaoRV.setAdapter(creatorTXAdapter);

        textView=view.findViewById(R.id.tv_refresh);
        refreshLayout=(RefreshLayout)view.findViewById(R.id.refreshLayout);
        refreshLayout.setRefreshHeader(new MaterialHeader(mActivity));
        refreshLayout.setRefreshFooter(new ClassicsFooter(mActivity));
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Turns load-more back on after an earlier "no more data" state, and resets page
                // so the refresh asks for page 1.
                refreshLayout.resetNoMoreData();
                page=1;
                loadNoteList(1);
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Requests the current page, which the last full-page response already moved
                // forward.
                loadNoteList(2);

            }
        });
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Read on every start so a changed token is used; a missing token becomes an empty string.
        settings = mActivity.getSharedPreferences("SETTING_Infos", Context.MODE_PRIVATE);     //读取token
        token = settings.getString("token", "");
        Log.e(TAG,"token ==== "+(token.isEmpty()?"empty":"****"));
        // Runs on every start, so customerDetail is refreshed each time the fragment becomes
        // visible.
        loadUserInfo();
    }

    @Override
    public void onResume() {
        super.onResume();

        index=mActivity.getIndex();
        // An index outside 0–2 keeps the previous type and icon-row setting.
        if(index==0){
            type=3;
            creatorTXAdapter.setHasIconList(false);
        }else if (index==1){
            type=2;
            creatorTXAdapter.setHasIconList(true);
        }else if(index==2){
            type=1;
            creatorTXAdapter.setHasIconList(false);
        }
        // Resume always clears no-more-data and reloads page 1 with mode 0, replacing whatever
        // list was shown.
        refreshLayout.resetNoMoreData();
        page=1;
        loadNoteList(0);
    }

    public void loadUserInfo(){
        String url="https://app.example/customerdetail.html?token="+token;
        HttpUtils.requestUrl(mActivity, url, new HttpUtils.RequestSuccessListener() {
            @Override
            public void requestSuccess(com.alibaba.fastjson.JSONObject jsonObject) {
                Integer code=jsonObject.getInteger("code");
                // On success only the field is stored and nothing on screen changes. On failure
                // customerDetail keeps its earlier value, null on the first run.
                if(code==200){
                    com.alibaba.fastjson.JSONObject data=jsonObject.getJSONObject("data");
                    if(data!=null){
                        customerDetail=data.toJavaObject(CustomerDetail.class);
                    }
                }else if(code==301){
                    String msg = jsonObject.getString("msg");
                    mActivity.runOnUiThread(()-> AlertUtils.alertAutoClose(mActivity,msg,1000));
                }else{
                    mActivity.runOnUiThread(()-> AlertUtils.alertAutoClose(mActivity,"网络连接失败或者是程序出错，请检查网络设置或者联系客服",1000));
                }
            }
        });
    }

    /**
     *
     * @param t 0 只加数据，1 下拉刷新，2 上拉加载
     */
    void loadNoteList(int t){
        // type and page are read from the fields when the call is made, so callers set them first.
        Log.e(TAG,"loadNoteList type ==== "+type);
        String url="https://app.example/notelist.html?type="+type+"&page="+page;
        // Only type 3 (tab 0) sends the token.
        if(type==3){
            url=url+"&token="+token;
        }
        HttpUtils.requestUrl(mActivity, url, new HttpUtils.RequestSuccessListener() {
            @Override
            public void requestSuccess(com.alibaba.fastjson.JSONObject jsonObject) {
                Integer code=jsonObject.getInteger("code");
                com.alibaba.fastjson.JSONArray array=jsonObject.getJSONArray("data");
                if(code==200){
                    System.out.println("获取数据成功");
                    // Conversion runs in the callback; all view and list changes are posted to the
                    // UI thread below.
                    List<CreatorTX> temp=array.toJavaList(CreatorTX.class);
                    mActivity.runOnUiThread(()->{
                        // Refresh replaces the list and shows the refresh notice text.
                        if(t==1){//刷新
                            System.out.println("下拉刷新成功");
                            refreshLayout.finishRefresh();
                            textView.setVisibility(View.VISIBLE);
                            // Shows the notice for 1000 ms. The timer cancels itself and hides the
                            // text on the UI thread.
                            final Timer timer=new Timer();
                            timer.schedule(new TimerTask() {
                                @Override
                                public void run() {
                                    timer.cancel();
                                    mActivity.runOnUiThread(()-> textView.setVisibility(View.GONE));
                                }
                            },1000);
                            // Fewer than 20 items means the last page. For example, 20 items move
                            // page to 2 for the next load-more; 7 items stop load-more and leave
                            // page at 1.
                            if(temp.size()<20) {
                                refreshLayout.finishLoadMoreWithNoMoreData();
                            }
                            else {
                                page=page+1;
                            }
                            // Replaces the field with a new list object. texiaoListClick indexes
                            // this field, so the adapter must be given the same list by setData
                            // below.
                            texiaoList=temp;
                        }else if(t==2){//加载
                            //加载完成++page
                            refreshLayout.finishLoadMore();
                            if(temp.size()<20) {
                                // Appends to the existing list object in place, keeping earlier
                                // pages.
                                texiaoList.addAll(temp);
                                refreshLayout.finishLoadMoreWithNoMoreData();
                            }else {
                                texiaoList.addAll(temp);
                                page=page+1;
                            }
                        }else {
                            //默认
                            if(temp.size()<20) {
                                refreshLayout.finishLoadMoreWithNoMoreData();
                            }
                            else {
                                page=page+1;
                            }
                            texiaoList=temp;
                        }
                        // INVISIBLE keeps the empty label's layout space when items exist.
                        if(texiaoList.size()==0){
                            emptyTV.setVisibility(View.VISIBLE);
                        }else {
                            emptyTV.setVisibility(View.INVISIBLE);
                        }
                        System.out.println(texiaoList);
                        // The adapter gets the current list. Then the decoration's count is
                        // updated and the decorations are invalidated, so spacing is computed
                        // again for the new size.
                        creatorTXAdapter.setData(texiaoList);
                        texiaoRV.invalidate();
                        creatorTXSpaceDecoration.setSize(texiaoList.size());
                        texiaoRV.invalidateItemDecorations();
                    });
                }else if(code==301){
                    String msg = jsonObject.getString("msg");
                    mActivity.runOnUiThread(()-> {
                        // Ends only the indicator that started this load, marking it as failed;
                        // mode 0 has no indicator to end.
                        if(t==1){
                            refreshLayout.finishRefresh(false);
                        }else if(t==2){
                            refreshLayout.finishLoadMore(false);
                        }
                    });
                    mActivity.runOnUiThread(()-> AlertUtils.alertAutoClose(mActivity,msg,1000));
                }else{
                    mActivity.runOnUiThread(()-> {
                        if(t==1){
                            refreshLayout.finishRefresh(false);
                        }else if(t==2){
                            refreshLayout.finishLoadMore(false);
                        }
                    });
                    mActivity.runOnUiThread(()-> AlertUtils.alertAutoClose(mActivity,"网络连接失败或者是程序出错，请检查网络设置或者联系客服",1000));
                }
            }
        });
    }

    /**
     * Routes by the label at position in iconList; groupId is not read.
     */
    private void iconListClick(int groupId, int position) {
        Intent intent=null;
        String name=iconList.get(position).getName();
        switch (name){
            case "购买记录" :
                intent=new Intent(mActivity, CustomerTXGoldActivity.class);
                break;
            case "创作者申请":
                intent = new Intent(mActivity, AuthorApplyActivity.class);
                break;
            case "创作者列表":
                intent = new Intent(mActivity, AuthorListActivity.class);
                break;
            case "创作者中心":
                //通过申请才能看
                if(customerDetail!=null){
                    if(customerDetail.getAuthor() == 1){
                        AlertUtils.alertAutoClose(mActivity,"您还不是创作者哦",1000);
                    }else if(customerDetail.getAuthor()==2){
                        //直接跳
                        intent=new Intent(mActivity, AuthorCenterActivity.class);
                    }
                }else {
                    // customerDetail is null until loadUserInfo has succeeded once.
                    AlertUtils.alertAutoClose(mActivity,"数据获取失败",1000);
                }
                break;
        }
        // The notice cases above also reach this log, because they leave intent null.
        if(intent!=null){
            mActivity.startActivity(intent);
        }else{
            Log.e(TAG,"iconListClick intent is null");
        }
    }
    private void texiaoListClick(View view, int viewType) {
        Intent intent=null;
        Bundle bundle = new Bundle();

        // The clicked view's tag must be an Integer index into texiaoList, which stays in step
        // with the adapter's data.
        int position=(Integer)view.getTag();
        CreatorTX creatorTX=texiaoList.get(position);
        // View types are compared with CreatorTXAdapter's constants, even though the grid uses
        // CreatorTXAdapter2.
        if(viewType== CreatorTXAdapter.VIEW_IMAGE){
            intent = new Intent(mActivity, TXCameraActivity.class);
            bundle.putSerializable("texiao", creatorTX);
        }else if(viewType==CreatorTXAdapter.VIEW_AUTHOR){
            intent = new Intent(mActivity, AuthorHomeActivity.class);
            // Only the item's cid is passed to the author home screen.
            TXAuthor txAuthor=new TXAuthor();
            txAuthor.setCid(creatorTX.getCid());
            bundle.putSerializable("txAuthor", txAuthor);
        }else if(viewType==CreatorTXAdapter.VIEW_PHOTO){
            // This branch sets no intent, so it always ends in the null-intent log line after
            // goPhoto.
            if (onFragmentInteractionListener != null) {
                onFragmentInteractionListener.onFragmentInteraction(creatorTX);
            }else {
                Log.e(TAG,"onFragmentInteractionListener is null");
            }
            // Runs even when no listener is set, so the picker can open without the host knowing
            // the chosen item.
            PickPhotoUtils.goPhoto();
        }
        if(intent!=null){
            intent.putExtras(bundle);
            mActivity.startActivity(intent);
        }else {
            Log.e(TAG,"texiaoListClick intent is null");
        }

    }
}
