/*
 * Shows a grid of preset room pictures with names and returns the user's pick to the calling
 * activity. Names come from the default_photo_name string array and images from img, matched by
 * grid position. Tapping a cell finishes with result code 86 and a Bundle whose "position" holds
 * the tapped index. If the main screen or smart service is not ready, it relaunches the app and
 * kills the process instead.
 */
package com.sylarex.thinkernewview.Activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;

import com.sylarex.thinkernewview.MainActivity;
import com.sylarex.thinkernewview.R;
import com.sylarex.thinkernewview.custom.CommonAdapter;
import com.sylarex.thinkernewview.custom.ViewBar;
import com.sylarex.thinkernewview.custom.ViewHolder;
import com.sylarex.thinkernewview.data.GlobalVariable;

import java.util.ArrayList;
import java.util.List;

public class DefaultPhoto extends Activity {
    private ViewBar topbar;
    private GridView gridView;
    Bitmap[] iBitmap;
    /**
     * Order must match default_photo_name, and that array must not be longer than this one,
     * because convert indexes img by the row position of each name.
     */
    int[] img = {R.drawable.more_img_parlour, R.drawable.more_img_bedroom1,
            R.drawable.more_img_bedroom2, R.drawable.more_img_bedroom3,
            R.drawable.more_img_kichen, R.drawable.more_img_restaurant, R.drawable.more_img_study,
            R.drawable.more_img_babyroom, R.drawable.more_img_restroom, R.drawable.more_img_balcony};
    String[] name;
    List<String> nameList = new ArrayList<String>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.default_photo);
        if (MainActivity.mainIsOpen
                && GlobalVariable.mSmartService != null) {
            gridView = (GridView) findViewById(R.id.grid_view);
            name = getResources().getStringArray(R.array.default_photo_name);
            for (int i = 0; i < name.length; i++) {
                nameList.add(name[i]);
            }

            iBitmap = new Bitmap[img.length];
            topbar = (ViewBar) findViewById(R.id.topbar);
            topbar.setLeftClick(new ViewBar.LeftListener() {
                @Override
                public void leftClick() {
                    finish();
                }
            });
            topbar.setrightTextIsvisible(false);
            // Adapter over nameList; the row position picks both the text and the img entry.
            CommonAdapter<String> mAdapter = new CommonAdapter<String>(this, nameList,
                    R.layout.photo_gridview_choose_item) {
                private ImageView image;

                @Override
                public void convert(ViewHolder helper, String path, int position) {
                    image = (ImageView) helper.getView(R.id.icon);
                    // The picture is set as the view background rather than its image source.
                    image.setBackgroundResource(DefaultPhoto.this.img[position]);
                    helper.setText(R.id.name, path);
                }
            };
            gridView.setAdapter(mAdapter);
            gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position,
                                        long id) {
                    Bundle bundle = new Bundle();
                    // The caller gets only the index; for example, tapping the third cell returns
                    // 2, which is more_img_bedroom2 in img.
                    bundle.putInt("position", position);
                    Intent intent = new Intent();
                    intent.putExtras(bundle);
                    setResult(86, intent);
                    finish();
                }
            });
        } else {
            // 程序重启
            Intent i = getPackageManager().getLaunchIntentForPackage(
                    getPackageName());
            // Restart path: relaunch in a new task, finish, then end the process.
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            this.startActivity(i);
            this.finish();
            android.os.Process.killProcess(android.os.Process.myPid());
            System.exit(0);
        }

    }

}
