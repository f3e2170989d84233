package com.jallato.landscape.casinophotoframes.pv1.stickermodel;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import androidx.fragment.app.Fragment;

import com.jallato.landscape.casinophotoframes.pv1.R;
import com.jallato.landscape.casinophotoframes.pv1.adapter.MoreStickerAdapter;
import com.jallato.landscape.casinophotoframes.pv1.interfaces.ItemClickListener;

import java.util.ArrayList;

/**
 * One bundled sticker folder ("stickerName", its files in "array"). A tap ends the activity with
 * the folder as "sname" and the file as "sticker".
 */
public class FragmentChild extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        GridView gridView = (GridView) inflater.inflate(R.layout.fragment_child, container, false);
        final String stickerName = getArguments().getString("stickerName");
        final ArrayList<String> stickers = getArguments().getStringArrayList("array");
        MoreStickerAdapter adapter = new MoreStickerAdapter(getActivity(), stickerName, stickers);
        adapter.setClickListener(new ItemClickListener() {
            @Override
            public void onClickRecyclerViewItem(int pos) {
                Intent data = new Intent();
                data.putExtra("sname", stickerName);
                data.putExtra("sticker", stickers.get(pos));
                getActivity().setResult(Activity.RESULT_OK, data);
                getActivity().finish();
            }
        });
        gridView.setAdapter(adapter);
        return gridView;
    }
}
