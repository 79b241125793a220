/*
 * Shows one image full-screen in a zoomable PhotoView. newInstance puts the URL into the
 * fragment's arguments and onCreate reads it back. onCreateView then inflates the layout, makes a
 * tap on the photo act like the back key, and has Glide load the URL into the view. Because the
 * URL travels in the arguments bundle and not in a field set by a constructor, a fragment that the
 * framework recreates from saved state still knows which image to show.
 */
package com.daldato.zebra.activity.config.ablum;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.daldato.zebra.R;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

public class ImageFragment extends Fragment {
    /**
     * Stays null when the fragment was created without arguments, and Glide is then given a null
     * source.
     */
    private String imageUrl;
    PhotoView photoView;

    public static ImageFragment newInstance(String imageUrl) {
        ImageFragment fragment = new ImageFragment();
        final Bundle args = new Bundle();
        // The "image" key must match the one read in onCreate, or imageUrl stays null.
        args.putString("image", imageUrl);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            imageUrl = getArguments().getString("image");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_image, container, false);
        photoView = (PhotoView) rootView.findViewById(R.id.image);
        // A tap on the drawn photo closes the screen by going through the host activity's normal
        // back handling.
        photoView.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {
            @Override
            public void onPhotoTap(View view, float x, float y) {
                // closes as back does, so the viewer still reports a delete to its caller
                getActivity().onBackPressed();
            }

            // Taps outside the photo bounds do nothing.
            public void onOutsidePhotoTap() {

            }
        });

        // Loading through the application context ties the request to the app's lifetime and not
        // to this fragment's.
        Glide.with(getActivity().getApplicationContext()).load(imageUrl).into(photoView);
        return rootView;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }
}
