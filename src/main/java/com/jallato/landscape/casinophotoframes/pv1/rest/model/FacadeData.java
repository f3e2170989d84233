package com.jallato.landscape.casinophotoframes.pv1.rest.model;

import android.os.AsyncTask;

import com.jallato.landscape.casinophotoframes.pv1.AppController;

import java.io.IOException;
import java.util.ArrayList;

/**
 * Keeps the asset paths of the bundled stickers and frames in two shared lists.
 */
public class FacadeData {

    public static final ArrayList<String> listLocalStickers = new ArrayList<>();
    public static final ArrayList<String> listLocalBgs = new ArrayList<>();

    /**
     * Returns at once. The lists are filled later on a background thread.
     */
    public static void initializeWith() {
        new ListData().execute();
    }

    private static ArrayList<String> listData(ArrayList<String> listData, String path) {
        try {
            //Getting all the names of the files present in assets
            String[] getNameList = AppController.getInstance().getApplicationContext().getAssets().list(path);
            // An empty folder adds nothing. On an IOException the list keeps whatever it held
            // before.
            if (getNameList.length != 0) {
                for (String s : getNameList) {
                    //Adding asset paths of those files in an array list
                    listData.add("assets://" + path + "/" + s);
                }
            }

        } catch (IOException e) {
            e.printStackTrace();
        }

        return listData;
    }

    static class ListData extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // Runs on the main thread before the background work starts, so each run rebuilds the
            // lists from scratch.
            listLocalStickers.clear();
            listLocalBgs.clear();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            // Until this returns, readers may see empty or partly filled lists.
            listData(listLocalStickers, "stickers");
            listData(listLocalBgs, "frames");

            return null;
        }


    }
}
