/*
 * Shows one effect passed in the intent as a CartoonData, with its description, its title in the
 * nav bar and a grid of its variants, and lets the user pick a photo to apply a tapped variant to.
 * On each start it fetches the effect's gold price and, when a token is stored, the user's gold
 * balance. A grid tap builds a Bundle of parameters chosen by the effect's interface type, checks
 * the balance, then opens the photo picker. The pick callback downscales the photo, adds it to
 * that same Bundle and forwards it to TencentBeauty or PrePhoto, so a pick only works after a tap
 * has created the Bundle.
 */
package cn.pritetia.taohua.cartoon;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import cn.pritetia.taohua.Adapter.CartoonAdapter;
import cn.pritetia.taohua.R;
import cn.pritetia.taohua.customer.Gold;
import cn.pritetia.taohua.customer.Login;
import cn.pritetia.taohua.data.CartoonData;
import cn.pritetia.taohua.data.PreCartoon;
import cn.pritetia.taohua.utils.AlertUtils;
import cn.pritetia.taohua.utils.HttpUtils;
import cn.pritetia.taohua.utils.ImageBinder;
import cn.pritetia.taohua.utils.PickPhotoUtils;
import cn.pritetia.taohua.views.NavBar;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class Cartoon extends AppCompatActivity {

    private final String TAG = this.getClass().getSimpleName();

    /**
     * Effect price from loadEffectOne; until it arrives the grid adapter is built with a
     * placeholder of 1.
     */
    Integer gold = null;
    GridView gridView = null;
    TextView desTv = null;
    NavBar navBar = null;

    List<PreCartoon> dataList = null;

    CartoonData cartoonData = null;
    String token = null;
    /**
     * Stays null until a balance request succeeds with code 200; isEnough treats null as "cannot
     * pay".
     */
    Float userGold = null;
    /**
     * Copied from cartoonData's gold on every grid tap, so it reflects the server price once
     * loadEffectOne has stored it.
     */
    int payGold = -1;

    /**
     * Rebuilt on every grid tap and completed with the image in the pick callback, so the callback
     * relies on onItemClick having run first.
     */
    Bundle bundle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cartoon);

        Intent intent = getIntent();
        cartoonData = (CartoonData)intent.getSerializableExtra("cartoon");

        desTv = findViewById(R.id.cartoon_des);
        desTv.setText(cartoonData.getDes());

        System.out.println(cartoonData.getTitle());
        navBar = findViewById(R.id.navbar);
        navBar.setTitleText(cartoonData.getTitle());

        dataList =  cartoonData.getItems();

        gridView = findViewById(R.id.gridView);
        // The 1 passed here is a placeholder gold value; loadEffectOne replaces this adapter once
        // the real price is known.
        CartoonAdapter adapter = new CartoonAdapter(Cartoon.this, dataList, R.layout.cartoon_item, 1, Cartoon.this);
        gridView.setAdapter(adapter);
        gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
        gridView.setOnItemClickListener(this::onItemClick);
        gridView.setFocusable(false);

        PickPhotoUtils.initLauncher(Cartoon.this, new PickPhotoUtils.OnDidPickPhoto() {
            @Override
            public void onPickSuccess(Uri uri) {
                Bitmap image = uriToBitmap(uri);
                if (image != null) {
                    bundle.putBinder("image", new ImageBinder(image));
                    // Interface type 122 forwards the photo to TencentBeauty; every other type
                    // goes to PrePhoto.
                    if (cartoonData.getInterfaceType() == 122) {
                        Intent intent = new Intent(Cartoon.this, TencentBeauty.class);
                        intent.putExtras(bundle);
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent(Cartoon.this, PrePhoto.class);
                        intent.putExtras(bundle);
                        startActivity(intent);
                    }
                }
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs in onStart rather than onCreate so balance and price are fetched again each time
        // the screen returns to view, for example after recharging in Gold or logging in through
        // Login.
        SharedPreferences sp = getSharedPreferences("SETTING_Infos", Context.MODE_PRIVATE);
        this.token = sp.getString("token", "");
        // An empty stored token means no logged-in user, so no balance is fetched and userGold
        // keeps its previous value (null on first start).
        if (this.token != null && !this.token.equals("")) {
            loadGoldInfo();
        }
        loadEffectOne();
    }


    private void loadEffectOne() {
        HttpUtils.requestUrl(this, "https://api.example/effectOne.html?eid=" + cartoonData.getEid(), new HttpUtils.RequestSuccessListener() {
            @Override
            public void requestSuccess(JSONObject resultObj) {
                // The price is written into cartoonData so later taps read it both as payGold and
                // as the "gold" bundle entry; the adapter rebuild is posted to the UI thread
                // because views may only be touched there.
                JSONObject data = resultObj.getJSONObject("data");
                gold = data.getInteger("gold");
                cartoonData.setGold(gold);
                Log.v(TAG, "gold === " + gold);
                runOnUiThread(()->{
                    gridView.setAdapter(new CartoonAdapter(Cartoon.this, dataList, R.layout.cartoon_item, gold, Cartoon.this));
                    gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
                });
            }
        });
    }

    private void loadGoldInfo() {
        // OkHttp's enqueue runs its callbacks on its own dispatcher threads, so UI work such as
        // the Toast below must be posted with runOnUiThread.
        new Thread(()->{
            String urlStr = "https://api.example/goldCustomer.html?token=" + this.token;
            OkHttpClient client = new OkHttpClient();
            Request request = new Request.Builder().url(urlStr).get().build();
            client.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    System.out.println(e.toString());
                    AlertUtils.alertError(Cartoon.this);
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    // Any HTTP status other than 200 closes the response and shows the error alert
                    // without reading the body.
                    if (response.code() != 200) {
                        AlertUtils.alertError(Cartoon.this);
                        response.close();
                        return;
                    }

                    String result = response.body().string();
                    JSONObject jsonObj = JSON.parseObject(result);

                    System.out.println(jsonObj);

                    // The JSON "code" decides the outcome: 200 stores the balance, 301 shows the
                    // server message and opens Login, and any other code is only printed.
                    Integer code = jsonObj.getInteger("code");
                    if (code == 200) {
                        JSONObject data = jsonObj.getJSONObject("data");
                        userGold = data.getFloat("gold");
                    } else if(code == 301) {
                        String msg = (String) jsonObj.get("msg");
                        runOnUiThread(()-> Toast.makeText(Cartoon.this, msg, Toast.LENGTH_SHORT).show());
                        Intent intent = new Intent(Cartoon.this, Login.class);
                        startActivity(intent);
                    } else {
                        System.out.println("出错啦，请联系客服");
                    }
                }
            });
        }).start();
    }

    private Boolean isEnough() {
        // A missing balance (not logged in, not fetched yet, or failed) blocks the purchase
        // silently, with no dialog.
        if (userGold == null) {
            System.out.println("金币余额获取失败");
            return false;
        }

        // Compares the float balance with the integer price, e.g. userGold 4.5 and payGold 5 shows
        // the recharge dialog and returns false; its confirm button opens Gold.
        if (userGold < payGold) {
            System.out.println("余额不足");
            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this); //1.创建
            alertDialogBuilder.setTitle("温馨提示"); //2.对弹框的属性进行设置
            alertDialogBuilder.setMessage("金币余额不足，是否前往充值");

            alertDialogBuilder.setNegativeButton("取消", (di, i)->{
                di.dismiss();
            });
            alertDialogBuilder.setPositiveButton("确认", (di,i)->{
                startActivity(new Intent(this, Gold.class));
            });
            AlertDialog alertDialog = alertDialogBuilder.create();
            alertDialog.show(); //显示对话框
            return false;
        }

        return  true;
    }

    private void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
        int interfaceType = cartoonData.getInterfaceType();
        String type = dataList.get(pos).getType();

        // Items of type "original" are only actionable for interface 108; for any other interface
        // the tap is ignored and no bundle is built.
        if (type.equals("original") && interfaceType != 108) {
            return;
        }

        bundle = new Bundle();
        bundle.putInt("interfaceType", interfaceType);
        bundle.putInt("gold", cartoonData.getGold());
        bundle.putSerializable("type", type);

        payGold = cartoonData.getGold();

        // Adds interface-specific keys: 108 maps the type to gender "0" or "1", 101 sends maskId
        // as pos minus one (tapping position 3 gives "2"), 110 and 123 pass the type as age, 102
        // maps the type to global "false" or "true"; other types carry only the common keys.
        switch (interfaceType) {
            case 108:
                if (type.equals("mantowoman")) {
                    bundle.putString("gender", "0");
                } else if(type.equals("womantoman")) {
                    bundle.putString("gender", "1");
                }
                break;
            case 101:
                bundle.putString("maskId", String.valueOf(pos -1));
                break;
            case 110:
            case 123:
                bundle.putString("age", type);
                break;
            case 102:
                if (type.equals("global_false")) {
                    bundle.putString("global", "false");
                } else if(type.equals("global_true")) {
                    bundle.putString("global", "true");
                }
                break;
            default:
                break;
        }

        // The picker opens only when the balance covers the price.
        if (isEnough()) PickPhotoUtils.goPhoto();
    }

    /**
     * Decodes the picked image and redraws it at most 1024 pixels wide, keeping the aspect ratio
     * with integer maths, e.g. 3000x2000 becomes 1024x682; narrower images keep their size and
     * height is never limited. Any exception, including a null decode result failing on getWidth,
     * makes it return null.
     */
    private Bitmap uriToBitmap(Uri photoUri) {
        Bitmap bitmap = null;
        InputStream input = null;
        try {
            input = getContentResolver().openInputStream(photoUri);
            Bitmap source = BitmapFactory.decodeStream(input, null, new BitmapFactory.Options());

            int width = source.getWidth();
            int height = source.getHeight();

            int TheBarVal = 1024;

            if (width > TheBarVal) {
                height = height * TheBarVal / width;// 等比例压缩
                width = TheBarVal;
            }

            bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            // A null source rect draws the whole source scaled into the destination rect, which
            // performs the resize.
            canvas.drawBitmap(source, null, new Rect(0, 0, width, height), null);

        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            // The stream is closed in finally so it is released on both the success and the error
            // path.
            try {
                if (input != null) {
                    input.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return bitmap;
    }
}
