/*
 * Lists galleries and lets the user pick an image to add. onViewCreated gets a RadioApiService
 * from ResultMapper, sets up the list, wires the add button to a MultiActionClickListener and
 * enqueues getGalleries with a ResponseCallback2. pickImageLauncher uses the GetContent contract
 * and hands its result to MultiActionCallback. copyUriToCache turns a picked content Uri into a
 * file in the app cache. The host activity's chat input bar is hidden when the view is created, on
 * each resume and when the view is destroyed.
 */
package com.talnodor.fragment;

import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.buffers.ResultHandler;
import app.network.RadioApiService;
import app.ui.MultiActionClickListener;
import app.ui.ResultMapper;
import app.ui2.MultiActionCallback;
import app.ui2.ResponseCallback2;

import androidx.activity.result.ActivityResultLauncher;
import androidx.fragment.app.Fragment;

import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton;
import com.talnodor.slywebradio.R;

import androidx.activity.result.contract.ActivityResultContracts;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

public class SocialGalleryFragment extends Fragment {

    public RecyclerView recyclerView;
    public RadioApiService galleryApi;
    public ImageView fabPreview;
    public Uri pendingImageUri;
    public final ResultHandler viewLifecycle = new ResultHandler();
    /**
     * Registered as a field initializer because registerForActivityResult must be called before
     * the fragment is created; registering later throws.
     */
    public final ActivityResultLauncher<String> pickImageLauncher = registerForActivityResult(
            new ActivityResultContracts.GetContent(),
            new MultiActionCallback(this, 7)
    );

    @Nullable
    @Override
    public final View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Set here and cleared in onDestroyView, bracketing the lifetime of the view.
        viewLifecycle.setFlag();
        return inflater.inflate(R.layout.fragment_gallery_list, container, false);
    }

    @Override
    public final void onDestroyView() {
        viewLifecycle.clearFlag();
        super.onDestroyView();
        hideChatInput();
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Hidden again on every resume, not only once when the view is built.
        hideChatInput();
    }

    @Override
    public final void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {


        
        // Must be assigned before the getGalleries call at the end of this method.
        galleryApi = ResultMapper.getService();

        recyclerView = view.findViewById(R.id.recyclerGalleries);
        recyclerView.setLayoutManager(new LinearLayoutManager(requireContext()));
        
        // Cacher l'input bar du chat (pas nécessaire ici)
        hideChatInput();

        ExtendedFloatingActionButton fabAdd = view.findViewById(R.id.fabAddPhoto);



        fabAdd.setOnClickListener(new MultiActionClickListener(3, this, view));

        // Asynchronous; the response is handled by ResponseCallback2, which receives this
        // fragment.
        galleryApi.getGalleries("getGalleries", "YOUR_API_KEY").enqueue(new ResponseCallback2(1, this));
    }

    /**
     * Copie le fichier (ContentResolver Uri -> Fichier Cache App)
     */
    @Nullable
    public final File copyUriToCache(Uri uri) {
        try {
            File outputDir = requireContext().getCacheDir(); // Cache de l'application
            // The file name is fixed, so each call overwrites the previous copy; a returned File
            // stays valid only until the next call.
            File outputFile = new File(outputDir, "upload_image.jpg");

            // Try-with-resources closes both streams even when the copy fails part way.
            try (InputStream inputStream = requireContext().getContentResolver().openInputStream(uri);
                 FileOutputStream outputStream = new FileOutputStream(outputFile)) {
                
                if (inputStream == null) return null;
                byte[] buffer = new byte[1024];
                int length;
                // Copies in 1024-byte chunks until read returns -1; for example, a 2500-byte image
                // is written as 1024, 1024 and 452 bytes.
                while ((length = inputStream.read(buffer)) != -1) {
                    outputStream.write(buffer, 0, length);
                }
                outputStream.flush();
            }
            return outputFile;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Masquer l'input bar du chat pour ce fragment
     */
    public final void hideChatInput() {
        // Looks for chat_input_container inside the activity's content view. If there is no
        // activity or the content view is missing, the exception is swallowed and the call does
        // nothing.
        try {
            android.view.View rootView = requireActivity().getWindow().getDecorView();
            View inputContainer = rootView.findViewById(android.R.id.content)
                    .findViewById(R.id.chat_input_container);
            if (inputContainer != null) {
                inputContainer.setVisibility(View.GONE);
            }
        } catch (Exception ignored) {
        }
    }
}
