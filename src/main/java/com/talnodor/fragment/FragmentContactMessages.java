/*
 * Loads contact messages once when the view is created and shows them in a list whose adapter is
 * given reply and archive listeners. The request runs as an RxJava Single on the IO scheduler and
 * delivers on the main-thread executor to a ConsumerSingleObserver, whose first consumer takes the
 * result and second takes the error. That observer is also the Disposable kept in loadDisposable
 * and disposed in onDestroyView, so no result reaches a destroyed view.
 */
package com.talnodor.fragment;

import io.reactivex.rxjava3.schedulers.Schedulers;

import io.reactivex.rxjava3.core.Single;
import io.reactivex.rxjava3.internal.observers.ConsumerSingleObserver;

import app.ui.ClickHandler;
import app.ui.ContactMessageAdapter;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.talnodor.slywebradio.R;

import app.ui2.CompositeListener;
import app.ui2.MultiTargetCallback;

import app.core2.MainThreadExecutor;

import app.buffers.ResultHandler;



import app.network.ApiClient;
import app.network.RadioApiService;

import app.callbacks.ComponentFactory;





import androidx.fragment.app.Fragment;

public class FragmentContactMessages extends Fragment {

    public RecyclerView messagesList;
    public ShimmerFrameLayout loadingShimmer;
    public View emptyStateView;

    public ContactMessageAdapter messagesAdapter;
    public ConsumerSingleObserver loadDisposable;
    public RadioApiService apiService;

    public final ResultHandler lifecycleHelper =
            new ResultHandler();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        lifecycleHelper.setFlag();
        return inflater.inflate(R.layout.fragment_contact_messages, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {

        ImageButton backButton = view.findViewById(R.id.btn_back);
        if (backButton != null) {
            backButton.setOnClickListener(new ClickHandler(view, 3));
        }

        messagesList = view.findViewById(R.id.recycler_contact_messages);
        loadingShimmer = view.findViewById(R.id.shimmer_contact_messages);
        emptyStateView = view.findViewById(R.id.empty_state_contact_messages);

        messagesList.setLayoutManager(new LinearLayoutManager(requireContext()));

        // The adapter is built with the diff callback it exposes, then given its listeners before
        // being attached to the list.
        ContactMessageAdapter adapter = new ContactMessageAdapter(ContactMessageAdapter.contactDiffCallback);
        messagesAdapter = adapter;
        adapter.replyListener = new app.ui2.ClickHandler(this, 0);
        adapter.archiveListener = new CompositeListener(this, 2);
        messagesList.setAdapter(adapter);

        ApiClient.getInstance();
        apiService = ApiClient.getService();
        RadioApiService apiService2 = this.apiService;

        Single request = apiService2.getContactMessages("getContactMessages", "YOUR_API_KEY")
                .subscribeOn(io.reactivex.rxjava3.schedulers.Schedulers.io());
        MultiTargetCallback multiTargetCallback = new MultiTargetCallback(this, 1);
        ComponentFactory componentFactory = new ComponentFactory(this, 2);
        ConsumerSingleObserver consumerSingleObserver = new ConsumerSingleObserver<>(multiTargetCallback, componentFactory);
        // observeOn comes after subscribeOn, so the network call runs on an IO thread and only the
        // callbacks move to the main thread, where views may be touched.
        Single responseMapper2 = request.observeOn(Schedulers.from(MainThreadExecutor.INSTANCE));

        // Subscribing starts the request at once; the observer is stored afterwards so
        // onDestroyView can cancel it.
        responseMapper2.subscribe(consumerSingleObserver);
        loadDisposable = consumerSingleObserver;
    }

    @Override
    public void onDestroyView() {
        lifecycleHelper.clearFlag();

        // Null if the view is destroyed before onViewCreated ran; disposing an observer that has
        // already finished has no effect.
        ConsumerSingleObserver consumerSingleObserver = loadDisposable;
        if (consumerSingleObserver != null) {
            consumerSingleObserver.dispose();
        }
        super.onDestroyView();
    }
}
