package cn.pritetia.taohua.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.activity.ComponentActivity;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;

import cn.pritetia.taohua.photo.PhotoImage;

/**
 * The launcher is held in one static field. Each initLauncher call replaces it, and the activity
 * that registered it puts it back each time it resumes, so goPhoto uses the launcher of the screen
 * in front.
 */
public class PickPhotoUtils {
    public static ActivityResultLauncher<Intent> launcher;
    public interface OnDidPickPhoto{
        public void onPickSuccess(Uri uri);
    }


    /**
     * The context must be a ComponentActivity or the cast throws. Registration has to happen
     * before that activity is started.
     */
    public static void initLauncher(Context context){
        launcher=((ComponentActivity) context).registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
                result -> {
                    result.getResultCode();
                    Intent o=result.getData();
                    // A cancelled pick normally returns no data intent, so nothing is opened.
                    if(result.getResultCode()==ComponentActivity.RESULT_OK && o!=null && o.getData()!=null){
                        Uri uri = o.getData();
                        System.out.println("===uri: "+uri);

                        Intent intent=((ComponentActivity) context).getIntent();

                        Intent intent1=new Intent(context, PhotoImage.class);
                        // The URI is passed as a string under "image_uri", and the receiving
                        // screen has to parse it back.
                        intent1.putExtra("image_uri", uri.toString());

                        context.startActivity(intent1);
                    }
                });
        useOnResume((ComponentActivity) context);
    }

    public static void initLauncher(Context context, OnDidPickPhoto photo){
        launcher=((ComponentActivity) context).registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
                result -> {
                    result.getResultCode();
                    Intent o=result.getData();
                    if(o!=null){
                        Uri uri = o.getData();
                        photo.onPickSuccess(uri);
                    }
                });
        useOnResume((ComponentActivity) context);
    }

    /**
     * Makes the launcher just registered for this activity the current one again whenever the
     * activity comes back to the front.
     */
    private static void useOnResume(ComponentActivity activity) {
        ActivityResultLauncher<Intent> own = launcher;
        activity.getLifecycle().addObserver((LifecycleEventObserver) (source, event) -> {
            if (event == Lifecycle.Event.ON_RESUME) {
                launcher = own;
            }
        });
    }

    /**
     * The launcher stays null until initLauncher has run.
     */
    public static void goPhoto(){
        Intent pickIntent = new Intent(Intent.ACTION_PICK);
        pickIntent.setType("image/*");
        launcher.launch(pickIntent);
    }
}
