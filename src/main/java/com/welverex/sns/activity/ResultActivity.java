/*
 * Lists the compressed images passed in the "images" extra, two per inflated row, with Glide
 * loading each image from its compressed file path.
 */
package com.welverex.sns.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.welverex.sns.R;
import com.welverex.sns.bean.TImage;

import java.io.File;
import java.util.ArrayList;

public class ResultActivity extends Activity
{
    ArrayList<TImage> images;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_result_layout);
        images = (ArrayList<TImage>) getIntent().getSerializableExtra("images");
        showImages();
    }

    private void showImages()
    {
        LinearLayout llImages = (LinearLayout) findViewById(R.id.llImages);
        int size = images.size();
        // Stepping by two while i < size - 1 fills only complete pairs: with 5 images the loop
        // runs for i = 0 and i = 2, covering indexes 0 to 3.
        for (int i = 0; i < size - 1; i = i + 2)
        {
            View view = LayoutInflater.from(this).inflate(R.layout.image_show, null);
            ImageView imgShow1 = (ImageView) view.findViewById(R.id.imgShow1);
            ImageView imgShow2 = (ImageView) view.findViewById(R.id.imgShow2);
            Glide.with(this)
                    .load(new File(images.get(i).getCompressPath()))
                    .into(imgShow1);
            Glide.with(this)
                    .load(new File(images.get(i + 1).getCompressPath()))
                    .into(imgShow2);
            llImages.addView(view);
        }
        // An odd count leaves one image, which goes into imgShow1 of a final row whose second slot
        // stays empty. With 5 images, index 4 lands here; an empty list adds no rows.
        if (images.size() % 2 == 1)
        {
            View view = LayoutInflater.from(this).inflate(R.layout.image_show, null);
            ImageView imgShow1 = (ImageView) view.findViewById(R.id.imgShow1);
            Glide.with(this)
                    .load(new File(images.get(images.size() - 1).getCompressPath()))
                    .into(imgShow1);
            llImages.addView(view);
        }
    }
}
