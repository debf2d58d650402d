/*
 * Resolves a shared link into downloadable media and saves the items the user picks to the device
 * album. onCreate reads the link from the intent, builds the views and calls redDownAdd.
 * redDownAdd posts the link and the token to the parsing service and fills two grids from the
 * returned DownDataInfo: one for videos, and one for images with each video's cover appended.
 * After a successful parse, selectedImages and selectedVideos hold every item, and
 * onSubViewClickListener toggles items in and out of them. The two download buttons pass each
 * selected URL to downloadImage or downloadVideo, which fetch it with OkHttp into a temporary file
 * and hand that file's path to SaveUtils.
 */
package cn.pritetia.taohua.DeWaterMarking;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;

import cn.pritetia.taohua.Adapter.DeWaterMarkingAdapter;
import cn.pritetia.taohua.BasicActivity;
import cn.pritetia.taohua.R;
import cn.pritetia.taohua.data.DeImage;
import cn.pritetia.taohua.data.DeVideo;
import cn.pritetia.taohua.data.DownDataInfo;
import cn.pritetia.taohua.data.RequestData;
import cn.pritetia.taohua.utils.AlertUtils;
import cn.pritetia.taohua.utils.ClipboardUtils;
import cn.pritetia.taohua.utils.HttpUtils;
import cn.pritetia.taohua.utils.SaveUtils;
import cn.pritetia.taohua.views.MyGridView;

import com.alibaba.fastjson.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class LinkDownloadActivity extends BasicActivity {
    private static final String FRAGMENT_TAG = "FRAGMENT_TAG";

    private FrameLayout mFragmentContainer;

    private boolean mFragmentAnimating;

    /**
     * Link to resolve, read from the "link" intent extra in onCreate. It is null when that extra
     * is absent, and then it is put into the request parameters as null.
     */
    String  downUrl;

    LinearLayout imagesLL;
    LinearLayout videosLL;

    MyGridView imageMGV;
    MyGridView videoMGV;

    TextView textTV;

    /**
     * Holds the parsed result, and redDownAdd replaces it whole. The click listener looks items up
     * in its lists by grid position, so the adapters must be built from these same lists.
     */
    DownDataInfo downDataInfo = new DownDataInfo();

    /**
     * Items queued for download, holding the same objects as downDataInfo's lists. Membership is
     * tested with List.contains and remove, so it goes by equals.
     */
    List<DeImage> selectedImages = new ArrayList<>();
    List<DeVideo> selectedVideos = new ArrayList<>();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_link_download);
        downUrl = getIntent().getStringExtra("link");
        setupUI();
        // setupUI must run first, because redDownAdd's callback writes into textTV and the grids
        // that setupUI looks up.
        redDownAdd();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    void setupUI(){
        textTV = findViewById(R.id.tv_text);
        TextView copyTV = findViewById(R.id.tv_copy);
        // Copies whatever textTV currently shows, which is the parsed text once redDownAdd
        // succeeds, under the clip label "text".
        copyTV.setOnClickListener(v -> {
            ClipboardUtils.copyToClipboard(this,"text",textTV.getText().toString());
        });

        imagesLL = findViewById(R.id.ll_images);
        videosLL = findViewById(R.id.ll_videos);

        imageMGV = findViewById(R.id.mgv_image);
        imageMGV.setFocusable(false);
        videoMGV = findViewById(R.id.mgv_video);

        mFragmentContainer = findViewById(R.id.frag_player);
        TextView downImageTV = findViewById(R.id.tv_download_image);

        downImageTV.setOnClickListener(v -> {
            // An empty selection only shows a short auto-closing prompt and starts nothing.
            if(selectedImages.size() == 0){
                AlertUtils.alertAutoClose(this,"请至少选择一张图片",1000);
                return;
            }
            // Only the first download of a batch shows its progress dialog; the others create a
            // dialog that is never shown. With three selected images, one dialog appears and
            // closes when the first request ends, whatever happens to the other two.
            boolean shouldAlertProgress = true;
            for (DeImage deImage:selectedImages){
                downloadImage(deImage.getUrl(),shouldAlertProgress);
                shouldAlertProgress = false;
            }
        });

        TextView downVideoTV = findViewById(R.id.tv_download_video);

        downVideoTV.setOnClickListener(v -> {
            if(selectedVideos.size() == 0){
                AlertUtils.alertAutoClose(this,"请至少选择一个视频",1000);
                return;
            }
            boolean shouldAlertProgress = true;
            // Same batching as for images: only the first video's dialog is shown.
            for (DeVideo deVideo:selectedVideos){
                downloadVideo(deVideo.getUrl(),shouldAlertProgress);
                shouldAlertProgress = false;
            }
        });
    }

    /**
     * A type of 0 means an image cell and any other value means a video cell; position indexes
     * downDataInfo's matching list. The tapped view is cast to ImageView, and its drawable is
     * switched to show the new checked state.
     */
    DeWaterMarkingAdapter.OnSubViewClickListener onSubViewClickListener = (view, type, position) -> {
        ImageView iv = (ImageView) view;
        System.out.println("选择了" + type + ", " + position);
        if(type == 0){//选择或取消image
            if(selectedImages.contains(downDataInfo.getImages().get(position))){
                iv.setImageResource(R.drawable.check_unselect);
                selectedImages.remove(downDataInfo.getImages().get(position));
            }else {
                iv.setImageResource(R.drawable.check_select);
                selectedImages.add(downDataInfo.getImages().get(position));
            }
        }else {//选择或取消video
            // Video cells toggle only when the tapped view's tag is
            // DeWaterMarkingAdapter.VIEW_SELECT; any other tap returns without changing the
            // selection.
            if(((int) iv.getTag()) != DeWaterMarkingAdapter.VIEW_SELECT)return;
            if(selectedVideos.contains(downDataInfo.getVideos().get(position))){
                iv.setImageResource(R.drawable.check_unselect);
                selectedVideos.remove(downDataInfo.getVideos().get(position));
            }else {
                iv.setImageResource(R.drawable.check_select);
                selectedVideos.add(downDataInfo.getVideos().get(position));
            }
        }
    };

    /**
     * Fills a fresh DownDataInfo with six DeImage entries and five DeVideo entries (a stream URL
     * plus a cover URL), all built from fixed URLs. It leaves the grids and the selections
     * untouched.
     */
    void initData(){
        downDataInfo = new DownDataInfo();

        List<DeImage> images = new ArrayList<>();
        images.add(new DeImage("http://ci.xiaohongshu.com/1000g0082qbqai4ak60005no0fp008grj1it0g8o?imageView2/2/w/0/format/jpg/v3"));
        images.add(new DeImage("http://ci.xiaohongshu.com/1000g0082qbqai4ak60005no0fp008grj1it0g8o?imageView2/2/w/0/format/jpg/v3"));
        images.add(new DeImage("http://ci.xiaohongshu.com/1000g0082qbqai4ak60005no0fp008grj1it0g8o?imageView2/2/w/0/format/jpg/v3"));
        images.add(new DeImage("http://ci.xiaohongshu.com/1000g0082qbqai4ak60005no0fp008grj1it0g8o?imageView2/2/w/0/format/jpg/v3"));
        images.add(new DeImage("http://ci.xiaohongshu.com/1000g0082qbqai4ak60005no0fp008grj1it0g8o?imageView2/2/w/0/format/jpg/v3"));
        images.add(new DeImage("http://ci.xiaohongshu.com/1000g0082qbqai4ak60005no0fp008grj1it0g8o?imageView2/2/w/0/format/jpg/v3"));
        downDataInfo.setImages(images);

        List<DeVideo> videos = new ArrayList<>();
        videos.add(new DeVideo("http://v.xiaohongshu.com/stream/110/258/01e51964721585e8010370038aeb30c810_258.mp4?sign=62c0c93e46a7a240b3632d7608dd20da&t=65210e56","http://ci.xiaohongshu.com/1040g00830pmflj63mg0g48v0lqhcn74730edsv0?imageView2/1/w/0/format/jpg/spare"));
        videos.add(new DeVideo("http://v.xiaohongshu.com/stream/110/258/01e51964721585e8010370038aeb30c810_258.mp4?sign=62c0c93e46a7a240b3632d7608dd20da&t=65210e56","http://ci.xiaohongshu.com/1040g00830pmflj63mg0g48v0lqhcn74730edsv0?imageView2/1/w/0/format/jpg/spare"));
        videos.add(new DeVideo("http://v.xiaohongshu.com/stream/110/258/01e51964721585e8010370038aeb30c810_258.mp4?sign=62c0c93e46a7a240b3632d7608dd20da&t=65210e56","http://ci.xiaohongshu.com/1040g00830pmflj63mg0g48v0lqhcn74730edsv0?imageView2/1/w/0/format/jpg/spare"));
        videos.add(new DeVideo("http://v.xiaohongshu.com/stream/110/258/01e51964721585e8010370038aeb30c810_258.mp4?sign=62c0c93e46a7a240b3632d7608dd20da&t=65210e56","http://ci.xiaohongshu.com/1040g00830pmflj63mg0g48v0lqhcn74730edsv0?imageView2/1/w/0/format/jpg/spare"));
        videos.add(new DeVideo("http://v.xiaohongshu.com/stream/110/258/01e51964721585e8010370038aeb30c810_258.mp4?sign=62c0c93e46a7a240b3632d7608dd20da&t=65210e56","http://ci.xiaohongshu.com/1040g00830pmflj63mg0g48v0lqhcn74730edsv0?imageView2/1/w/0/format/jpg/spare"));
        downDataInfo.setVideos(videos);
    }

    /**
     * Sends token, inherited from BasicActivity, and downUrl to the parsing endpoint behind a
     * "parsing" dialog that outside taps cannot cancel. All view updates in the listener are
     * posted with runOnUiThread.
     */
    void redDownAdd(){
        Map<String,Object> params = new HashMap<>();
        params.put("token",token);
        params.put("downurl",downUrl);

        AlertDialog.Builder msgBuilder = new AlertDialog.Builder(LinkDownloadActivity.this);
        msgBuilder.setMessage("正在解析链接");

        AlertDialog msgAD = msgBuilder.create();
        msgAD.setCanceledOnTouchOutside(false);

        msgAD.show();

        HttpUtils.postUrl(this, "https://service.example/reddownadd.html", params, new HttpUtils.RequestSuccessListener() {
            @Override
            public void requestSuccess(JSONObject jsonObject) {
                RequestData requestData = jsonObject.toJavaObject(RequestData.class);
                System.out.println("requestData === " + requestData.toString());
                // A code of 200 in the body means the link parsed. Any other code closes the
                // dialog and shows the server's msg.
                if(requestData.getCode() == 200){
                    downDataInfo = requestData.getData().toJavaObject(DownDataInfo.class);
                    runOnUiThread(() -> {
                        textTV.setText(downDataInfo.getText());

                        // Because videos are handled first, each video's cover is appended to the
                        // image list and every video is preselected before the image block runs.
                        // With 2 images and 1 video, the image grid shows 3 items, and all 3
                        // images plus the video start selected.
                        int videosSize = downDataInfo.getVideos().size();
                        if(videosSize > 0){
                            selectedImages = new ArrayList<>();
                            selectedVideos = new ArrayList<>();
                            for (int index = 0; index < videosSize; index++) {
                                String coverUrl = downDataInfo.getVideos().get(index).getCover();
                                downDataInfo.getImages().add(new DeImage(coverUrl));
                                selectedVideos.add(downDataInfo.getVideos().get(index));
                            }
                            List<DeVideo> videos = downDataInfo.getVideos();
                            // The adapter gets the same list that the listener indexes, so grid
                            // positions match list indices.
                            DeWaterMarkingAdapter gridViewAdapter = new DeWaterMarkingAdapter(LinkDownloadActivity.this, videos, R.layout.de_water_marking_item,LinkDownloadActivity.this);
                            videoMGV.setAdapter(gridViewAdapter);
                            gridViewAdapter.setOnSubViewClickListener(onSubViewClickListener);
                        }else {
                            videosLL.setVisibility(View.GONE);
                        }

                        // Any video makes this true, because its cover was just added. With
                        // neither images nor videos, both sections are hidden.
                        if(downDataInfo.getImages().size() > 0){
                            selectedImages = new ArrayList<>();
                            selectedImages.addAll(downDataInfo.getImages());
                            List<DeImage> images = downDataInfo.getImages();
                            DeWaterMarkingAdapter gridViewAdapter = new DeWaterMarkingAdapter(LinkDownloadActivity.this ,R.layout.de_water_marking_item,LinkDownloadActivity.this,images);
                            imageMGV.setAdapter(gridViewAdapter);
                            gridViewAdapter.setOnSubViewClickListener(onSubViewClickListener);
                        }else {
                            imagesLL.setVisibility(View.GONE);
                        }

                        // The parsing dialog closes only after both sections have been set up.
                        msgAD.dismiss();
                    });
                }else {
                    runOnUiThread(msgAD::dismiss);
                    AlertUtils.alertError(LinkDownloadActivity.this,requestData.getMsg());
                }
            }
        });
    }

    /**
     * Downloads one image URL and saves it to the album as JPEG. The new thread only builds and
     * enqueues the call, and OkHttp runs the callbacks on its own threads, so dismissing the
     * dialog is posted with runOnUiThread. A network failure, a non-200 status, an IOException
     * while saving and a finished save each dismiss this call's dialog.
     */
    void downloadImage(String urlString,boolean shouldAlertProgress){
        AlertDialog.Builder msgBuilder = new AlertDialog.Builder(LinkDownloadActivity.this);
        msgBuilder.setMessage("开始下载，请勿重复点击");

        AlertDialog msgAD = msgBuilder.create();
        msgAD.setCanceledOnTouchOutside(false);
        if(shouldAlertProgress){
            msgAD.show();
        }

        new Thread(()->{

            OkHttpClient client = new OkHttpClient();
            // 创建一个请求对象，指定要下载的图片地址
            Request request = new Request.Builder()
                    .url(urlString)
                    .get()
                    .build();

            // 发起请求并获取响应
            client.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(@NonNull Call call, @NonNull IOException e) {
                    System.out.println(e.toString());
                    runOnUiThread(msgAD::dismiss);
                }

                @Override
                public void onResponse(@NonNull Call call, @NonNull Response response) throws IOException {
                    int resCode = response.code();
                    // Only an exact 200 counts. A 204 or any other code closes the response and
                    // shows a generic network-error prompt.
                    if(resCode != 200){
                        response.close();
                        runOnUiThread(msgAD::dismiss);
                        LinkDownloadActivity.this.runOnUiThread(()->{
                            AlertUtils.alertAutoClose(LinkDownloadActivity.this,"网络连接失败或者是程序出错，请检查网络设置或者联系客服",1000);
                        });
                        return;
                    }
                    try {
                        // 获取响应的输入流
                        InputStream inputStream = response.body().byteStream();

                        // The body is streamed in 1 KB chunks into a new temporary .jpg in the
                        // default temp directory, and only that file's path goes to SaveUtils.
                        File tempFile = File.createTempFile("image",".jpg");

                        // 写入临时文件
                        FileOutputStream outputStream = new FileOutputStream(tempFile);
                        byte[] buffer = new byte[1024];
                        int bytesRead;
                        try {
                            while ((bytesRead = inputStream.read(buffer)) != -1) {
                                outputStream.write(buffer, 0, bytesRead);
                            }
                        } finally {
                            outputStream.close();
                        }

                        // 关闭输入流和输出流
                        inputStream.close();
                        outputStream.close();

                        File file = new File(tempFile.getAbsolutePath());
                        System.out.println("file === " + file.getAbsolutePath() + ", ");
                        // The success prompt appears only when saveImageToAlbum returns true; a
                        // false result just closes the dialog.
                        boolean success = SaveUtils.saveImageToAlbum(LinkDownloadActivity.this,file.getAbsolutePath(), Bitmap.CompressFormat.JPEG);
                        runOnUiThread(msgAD::dismiss);
                        if(success){
                            AlertUtils.alertAutoClose(LinkDownloadActivity.this,"保存成功",1000);
                        }
                    } catch (IOException e) {
                        runOnUiThread(msgAD::dismiss);
                        e.printStackTrace();
                    } finally {
                        // Closes the response on every path through the try block, including the
                        // IOException case.
                        response.close();
                    }
                }
            });
        }).start();
    }

    /**
     * Follows the same flow as downloadImage, but it logs the status code, writes a temporary .mp4
     * and saves through SaveUtils.saveVideoToAlbum, which takes no compression format.
     */
    void downloadVideo(String urlString,boolean shouldAlertProgress){
        AlertDialog.Builder msgBuilder = new AlertDialog.Builder(LinkDownloadActivity.this);
        msgBuilder.setMessage("开始下载，请勿重复点击");

        AlertDialog msgAD = msgBuilder.create();
        msgAD.setCanceledOnTouchOutside(false);
        if(shouldAlertProgress){
            msgAD.show();
        }

        new Thread(()->{

            OkHttpClient client = new OkHttpClient();
            // 创建一个请求对象，指定要下载的视频地址
            Request request = new Request.Builder()
                    .url(urlString)
                    .get()
                    .build();
            // 发起请求并获取响应
            client.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(@NonNull Call call, @NonNull IOException e) {
                    System.out.println(e.toString());
                    runOnUiThread(msgAD::dismiss);
                }

                @Override
                public void onResponse(@NonNull Call call, @NonNull Response response) throws IOException {
                    int resCode = response.code();
                    System.out.println("resCode === " + resCode);
                    // As for images, any status other than 200 closes the response and shows the
                    // generic network-error prompt.
                    if(resCode != 200){
                        response.close();
                        runOnUiThread(msgAD::dismiss);
                        LinkDownloadActivity.this.runOnUiThread(()->{
                            AlertUtils.alertAutoClose(LinkDownloadActivity.this,"网络连接失败或者是程序出错，请检查网络设置或者联系客服",1000);
                        });
                        return;
                    }
                    try {
                        // 获取响应的输入流
                        InputStream inputStream = response.body().byteStream();

                        File tempFile = File.createTempFile("video",".mp4");

                        // 写入临时文件
                        FileOutputStream outputStream = new FileOutputStream(tempFile);
                        byte[] buffer = new byte[1024];
                        int bytesRead;
                        try {
                            while ((bytesRead = inputStream.read(buffer)) != -1) {
                                outputStream.write(buffer, 0, bytesRead);
                            }
                        } finally {
                            outputStream.close();
                        }

                        // 关闭输入流和输出流
                        inputStream.close();
                        outputStream.close();

                        File file = new File(tempFile.getAbsolutePath());
                        boolean success = SaveUtils.saveVideoToAlbum(LinkDownloadActivity.this,file.getAbsolutePath());
                        runOnUiThread(msgAD::dismiss);
                        // The success prompt depends only on saveVideoToAlbum's return value; the
                        // dialog has already been dismissed either way.
                        if(success){
                            AlertUtils.alertAutoClose(LinkDownloadActivity.this,"保存成功",1000);
                        }
                    } catch (IOException e) {
                        runOnUiThread(msgAD::dismiss);
                        e.printStackTrace();
                    } finally {
                        response.close();
                    }
                }
            });
        }).start();
    }
}
