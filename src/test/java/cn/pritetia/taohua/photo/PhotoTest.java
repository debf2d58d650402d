/*
 * Tests the 特效拍照 camera screen, which open() starts from the home screen after granting the camera
 * and waiting for seven carousel cells. Choosing an effect loads its mask and sticker into the
 * renderer. Tapping the chosen cell again after the photo check passes logs a use, and a frame run
 * by hand then opens PreviewPhoto with a picture at the chosen ratio. Starring adds a favourite
 * and unstarring removes it, and each change shows on the 收藏 tab. When the server already holds
 * the day's uses, the check refuses and the shutter offers the membership page instead.
 */
package cn.pritetia.taohua.photo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.pritetia.taohua.R;
import cn.pritetia.taohua.customer.Berry;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/** 特效拍照 (Photo): face effects on the live camera, their lists and favourites, the photo check and the shutter. */
public class PhotoTest extends GlScreenTest {

    private static Photo open() {
        grantCamera();
        Photo photo = Robolectric.buildActivity(Photo.class, openFromHome("特效拍照")).setup().get();
        waitUntilListed(photo, 7);
        return photo;
    }

    /** Waits until the effect carousel holds this many cells (the first is 无特效) and no list is loading. */
    private static void waitUntilListed(Photo photo, int cells) {
        // A cell count alone isn't enough: a tab switch can leave the old count standing while its
        // loading dialog shows.
        RecyclerView effects = photo.findViewById(R.id.texiaoListRV);
        waitUntil(cells + " effect cells", () -> effects.getAdapter().getItemCount() == cells
                && ShadowDialog.getShownDialogs().stream().noneMatch(Dialog::isShowing));
    }

    private static String name(Photo photo) {
        return ((TextView) photo.findViewById(R.id.nameTV)).getText().toString();
    }

    /**
     * Gives the resource id the star's drawable was made from, so tests can compare it with
     * R.drawable.star or star_fill.
     */
    private static int star(Photo photo) {
        return shadowOf(((ImageView) photo.findViewById(R.id.starBtn)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void chosenEffectGoesToTheRendererAndTheShutterLogsItAndOpensThePicture() throws Exception {
        String account = register();
        Photo photo = open();
        assertTrue(shown(photo).containsAll(List.of("无特效", "收藏", "最热", "最新", "3:4", "1:1", "9:16", "美颜")));
        RecyclerView effects = photo.findViewById(R.id.texiaoListRV);

        tap(photo, "最新");
        waitUntilListed(photo, 7);
        // On the 最新 tab, position 2 is 金色面具.
        tap(effects, 2);
        assertEquals("金色面具", name(photo));
        FaceMeshResultGlRenderer renderer = field(photo, "renderer");
        // The mask loader and the sticker arrive separately, so the test waits for both.
        waitUntil("its mask and sticker in the renderer", () -> field(renderer, "faceMeshLoader") != null
                && ((List<?>) field(renderer, "mStickerList")).size() == 1);

        tap(photo, "1:1");
        ViewGroup.LayoutParams square = photo.findViewById(R.id.preview_display_layout).getLayoutParams();
        // The 1:1 ratio makes the preview layout square.
        assertEquals(square.width, square.height);

        waitUntil("the photo check", () -> field(photo, "faceCheck"));
        // A second tap on the chosen cell, after the check has passed, acts as the shutter; it
        // logs one use with id 5 and type 1.
        tap(effects, 2);
        waitUntil("the use logged", () -> uses("photo", account).equals(List.of("5/1")));

        // The GL thread's next frame: it reads the composed frame back (blank here) and opens PreviewPhoto with it.
        renderer.setupRendering();
        // The test passes no result and a zero-filled 16-float array as the matrix; only the
        // readback and start matter here.
        renderer.renderResult(null, new float[16]);
        Intent shot = shadowOf(photo).getNextStartedActivity();
        assertEquals(PreviewPhoto.class.getName(), shot.getComponent().getClassName());
        PreviewPhoto preview = Robolectric.buildActivity(PreviewPhoto.class, shot).setup().get();
        Bitmap picture = ((BitmapDrawable) ((ImageView) preview.findViewById(R.id.imageView)).getDrawable()).getBitmap();
        // The picture is as wide and as high as the square preview, so the 1:1 choice carries into
        // the shot.
        assertEquals(square.width, picture.getWidth());
        assertEquals(square.width, picture.getHeight());
    }

    @Test
    public void starAddsAndRemovesAFavouriteWhichTheFavouritesTabLists() throws Exception {
        register();
        Photo photo = open();
        RecyclerView effects = photo.findViewById(R.id.texiaoListRV);
        tap(photo, "收藏");
        // With no favourites, the 收藏 tab shows this message instead of a list.
        dialogSays("您还没有收藏哦");

        tap(photo, "最热");
        waitUntilListed(photo, 7);
        // On the 最热 tab, 皇冠 sits at position 4 with an empty star.
        tap(effects, 4);
        assertEquals("皇冠", name(photo));
        assertEquals(R.drawable.star, star(photo));
        photo.findViewById(R.id.starBtn).performClick();
        dialogSays("收藏成功");
        assertEquals(R.drawable.star_fill, star(photo));

        // Unstarred on another tab, whose entry is another object, it can be starred again.
        tap(photo, "最新");
        waitUntilListed(photo, 7);
        tap(effects, 1);
        assertEquals("皇冠", name(photo));
        assertEquals(R.drawable.star_fill, star(photo));
        photo.findViewById(R.id.starBtn).performClick();
        dialogSays("取消收藏成功");
        photo.findViewById(R.id.starBtn).performClick();
        dialogSays("收藏成功");
        // With 皇冠 starred again as the only favourite, the server's list gives it pid 6.
        assertEquals(6, http("https://photo-api.example/photofavlist.html?token=" + token()).getJSONArray("data").getJSONObject(0).getIntValue("pid"));
        // Position 2 on 最新 is 金色面具, so starring it makes a second favourite.
        tap(effects, 2);
        photo.findViewById(R.id.starBtn).performClick();
        dialogSays("收藏成功");

        // Newest first: [无特效, 金色面具, 皇冠]. Once the first is removed, the rows below it take its place.
        tap(photo, "收藏");
        // Three cells: 无特效 and the two favourites.
        waitUntilListed(photo, 3);
        tap(effects, 1);
        assertEquals("金色面具", name(photo));
        photo.findViewById(R.id.starBtn).performClick();
        dialogSays("取消收藏成功");
        waitUntilListed(photo, 2);
        // Choosing 无特效 first moves the choice off position 1. Otherwise the next tap would land a
        // second time on a chosen cell, which acts as the shutter, instead of choosing 皇冠, which
        // has moved up.
        tap(effects, 0);
        tap(effects, 1);
        assertEquals("皇冠", name(photo));
        assertEquals(R.drawable.star_fill, star(photo));
        photo.findViewById(R.id.starBtn).performClick();
        dialogSays("取消收藏成功");
        assertEquals(1, effects.getAdapter().getItemCount());
        assertEquals("无特效", name(photo));
        // When the last favourite goes, the choice falls back to 无特效, which hides the star.
        assertEquals(View.INVISIBLE, photo.findViewById(R.id.starBtn).getVisibility());
    }

    @Test
    public void refusedPhotoCheckOffersTheEffectMembershipInsteadOfShooting() throws Exception {
        String account = register();
        for (int i = 0; i < 3; i++) {
            // Three logs made straight at the server before the screen opens are enough for its
            // check to refuse, as the awaited dialog shows.
            http("https://photo-api.example/photoLogAdd.html?type=1&pid=1&token="
                    + prefs().getString("token", ""));
        }
        Photo photo = open();
        RecyclerView effects = photo.findViewById(R.id.texiaoListRV);
        // Here the check refuses, so the test waits for its message rather than for faceCheck
        // turning true.
        waitUntil("the photo check", () -> field(photo, "faceCheckMsg") != null);
        tap(effects, 1);
        // The first tap chooses the effect; the second is the shutter, which shows the refusal
        // instead of shooting.
        tap(effects, 1);
        dialogSays("今日免费次数已用完，开通特效会员可无限使用，是否前往开通？");
        confirm();
        assertEquals(Berry.class.getName(), shadowOf(photo).getNextStartedActivity().getComponent().getClassName());
        // The refused shot logs nothing, so the count stays at the three made above.
        assertEquals(3, uses("photo", account).size());
    }
}
