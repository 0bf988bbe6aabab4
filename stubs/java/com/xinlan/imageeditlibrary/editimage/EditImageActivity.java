// Stand-in for the image editing library's editor screen (the library isn't served): it shows the
// picture at the given path and, on 保存, saves it as it is, as a PNG at the output path, then
// finishes with RESULT_OK (RESULT_CANCELED when the picture can't be read or written).
package com.xinlan.imageeditlibrary.editimage;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class EditImageActivity extends Activity {
    private static final int REQUEST_CODE = 9;
    private static final String EXTRA_SOURCE = "source_path", EXTRA_OUTPUT = "output_path";

    /** Opens the editor on the picture at sourcePath, for a result; the picture is saved to outputPath. */
    public static void start(Activity activity, String sourcePath, String outputPath) {
        Intent intent = new Intent(activity, EditImageActivity.class)
                .putExtra(EXTRA_SOURCE, sourcePath)
                .putExtra(EXTRA_OUTPUT, outputPath);
        activity.startActivityForResult(intent, REQUEST_CODE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bitmap bitmap = BitmapFactory.decodeFile(getIntent().getStringExtra(EXTRA_SOURCE));
        if (bitmap == null) {
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        Button save = new Button(this);
        save.setText("保存");
        save.setOnClickListener(v -> save(bitmap));
        layout.addView(save);
        ImageView image = new ImageView(this);
        image.setImageBitmap(bitmap);
        layout.addView(image, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(layout);
    }

    private void save(Bitmap bitmap) {
        File output = new File(getIntent().getStringExtra(EXTRA_OUTPUT));
        output.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(output)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            setResult(RESULT_OK);
        } catch (IOException e) {
            setResult(RESULT_CANCELED);
        }
        finish();
    }
}
