package com.jallato.landscape.casinophotoframes.pv1.utils;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.MediaStore;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.FileProvider;

import com.jallato.landscape.casinophotoframes.pv1.R;

import java.io.File;

/**
 * Starts the gallery (request 1) or the camera (request 2) for the activity, and asks for the
 * permissions they need (request 0 camera, request 1 storage).
 */
public class ImagePicker {

    private final Activity activity;
    private Uri outputFileUri;

    public ImagePicker(Activity activity) {
        this.activity = activity;
    }

    public void fromGallery() {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setType("image/*");
        activity.startActivityForResult(intent, 1);
    }

    /**
     * The camera writes the photo to a file of the app's; getOutputFileUri names it afterwards.
     */
    public void fromCamera() {
        File file = new File(activity.getExternalFilesDir(null), "camera.jpg");
        outputFileUri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".provider", file);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, outputFileUri);
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        activity.startActivityForResult(intent, 2);
    }

    public Uri getOutputFileUri() {
        return outputFileUri;
    }

    public void requestCameraPermission() {
        ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.CAMERA}, 0);
    }

    public void requestStoragePermission() {
        ActivityCompat.requestPermissions(activity, new String[]{
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
    }

    public void showImagePickDialog() {
        new AlertDialog.Builder(activity, R.style.MyDialogTheme)
                .setTitle("Choose photo")
                .setItems(new String[]{"Gallery", "Camera"}, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (which == 0) {
                            if (ActivityCompat.checkSelfPermission(activity, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                                requestStoragePermission();
                            } else {
                                fromGallery();
                            }
                        } else {
                            if (ActivityCompat.checkSelfPermission(activity, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                                requestCameraPermission();
                            } else {
                                fromCamera();
                            }
                        }
                    }
                })
                .show();
    }
}
