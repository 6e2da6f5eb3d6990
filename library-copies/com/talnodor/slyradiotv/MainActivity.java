// Library code that the minifier had inlined into MainActivity.java
// (lines moved here from the first commit; not built). The class calls the
// library's public method instead. Each block names the method it stood in.

// ---- castListener.onSessionStarted: AlertDialog.Builder.setNeutralButton(R.string.annuler, null), inlined
                AlertController.b_2 params = dialog.a;

// ---- castListener.onSessionStarted (cont.)
                params.k = params.a.getText(com.talnodor.slywebradio.R.string.annuler);

// ---- metadataReceiver: DrawerLayout.isDrawerOpen(Gravity.START), inlined
                        View startDrawer = drawerLayout.e(Gravity.START);
                        if (startDrawer != null && DrawerLayout.l(startDrawer)) {

// ---- metadataReceiver: DrawerLayout.isDrawerVisible(Gravity.START), inlined
                        View startDrawerAgain = drawerLayout.e(Gravity.START);
                        if (startDrawerAgain != null && DrawerLayout.n(startDrawerAgain)) {

// ---- podcastStatusReceiver: Glide.with(owner).asBitmap().load(cover).diskCacheStrategy(ALL).into(target), inlined (RequestManagerRetriever, into(target, null, this, executor))
                                com.bumptech.glide.l_2<Bitmap> request = com.bumptech.glide.c_2.c(owner)
                                        .c(owner)
                                        .d()
                                        .f0(cover)
                                        .k(p6.l_2.a);
                                request.Z(
                                        new ArtworkTarget(dataStore),
                                        null,
                                        request,
                                        j7.e_2.a
                                );

// ---- podcastStatusReceiver: Glide.with(owner), inlined (Glide.getRetriever(owner).get(owner))
                                com.bumptech.glide.c_2.c(owner)
                                        .c(owner)

// ---- metadataReceiver: ExoPlayerImpl.getAudioSessionId(), inlined (verifyApplicationThread)
                            player.x1();

// ---- metadataReceiver (cont.): audioSessionId field read
                                    player.X

// ---- checkLiveTvStatus: CacheControl.Builder.noCache(), inlined
            cacheBuilder.a = true;

// ---- checkLiveTvStatus: Request.Builder.cacheControl(cacheControl), inlined
            String cacheValue = cacheBuilder.a().toString();
            // An empty directive string removes the header rather than sending it blank.
            if (cacheValue.length() == 0) {
                builder.c.g("Cache-Control");
            } else {
                builder.b("Cache-Control", cacheValue);
            }

// ---- checkLiveTvStatus: OkHttpClient.newCall(request).enqueue(cb), inlined (RealCall)
            new RealCall(client, request).o(new StatusCheckCallback(this));

// ---- logout: NotificationManagerCompat.from(ctx).cancelAll(), inlined
        new NotificationHelper(ctx).manager.cancelAll();

// ---- logout: NavController.popBackStack(R.id.homeFragment, false), inlined (back stack internals)
                BackStackManager backStack = controller.backStack;

// ---- logout (cont.)
                if (backStack.popUpTo(R.id.homeFragment, false, false)) {
                    backStack.dispatchChanges();
                }

// ---- refreshPlayerState: LiveData.getValue(), inlined (mData / NOT_SET)
        Object playbackInfo = PlayerStateStore.getInstance().trackLiveData.e;

// ---- refreshPlayerState (cont.)
        if (playbackInfo == androidx.lifecycle.x_2.k) {

// ---- refreshPlayerState: Player.addListener(listener), inlined (listeners.add)
                    holder.player.l.a(new SeekOnReadyListener(holder, startPosition));

// ---- buildDrawerMenu: Glide.with(this).load(url).diskCacheStrategy(ALL).into(target), inlined
                com.bumptech.glide.l_2<Drawable> request = (com.bumptech.glide.l_2) com.bumptech.glide.c_2.c(this)
                        .e(this).s(item.iconUrl).k(p6.l_2.a);
                request.Z(new IconTarget(menuItem, entry), null, request, j7.e_2.a);

// ---- refreshPlayerAppearance (custom): Glide.with(this), inlined
                        Glide.getRetriever(this)
                        .get(this)

// ---- refreshPlayerAppearance (bg_preset): Glide.with(this), inlined
                Glide.getRetriever(this)
                .get(this)

// ---- applyStatusBarColor: new WindowInsetsControllerCompat(window, decorView).setAppearanceLightStatusBars(isLight), inlined (its per-API implementations)
        InsetsContext insetsContext = new InsetsContext(window.getDecorView());
        int sdk = Build.VERSION.SDK_INT;
        (sdk >= 35 ? new Api35InsetsController(window, insetsContext)
                : sdk >= 30 ? new Api30InsetsController(window, insetsContext)
                : new ImmersiveLegacy(window, insetsContext)).setLightStatusBars(isLight);

// ---- castAudio: new MediaMetadata(MEDIA_TYPE_MUSIC_TRACK) / putString(KEY_TITLE|KEY_SUBTITLE, ..), inlined (type check and bundle)
            n8.k_2 metaData = new n8.k_2(3);
            BaseBundle metaBundle = metaData.b;

// ---- castAudio (cont.)
            n8.k_2.a0("com.google.android.gms.cast.metadata.TITLE");
            metaBundle.putString("com.google.android.gms.cast.metadata.TITLE", title);

// ---- castAudio (cont.)
            n8.k_2.a0("com.google.android.gms.cast.metadata.SUBTITLE");
            metaBundle.putString("com.google.android.gms.cast.metadata.SUBTITLE", subtitle);

// ---- castAudio: MediaInfo.Builder(url).setStreamType(LIVE).setContentType(..).setMetadata(..).build(), inlined (the parcelable constructor)
            MediaInfo mediaInfo = new MediaInfo(
                    url,
                    2,
                    "audio/mpeg",
                    metaData,
                    -1L,
                    null,
                    null,
                    null,
                    null,
                    null,
                    null,
                    null,
                    -1L,
                    null,
                    null,
                    null,
                    null
            );

// ---- castAudio: CastSession.getRemoteMediaClient(), inlined (main-thread check, field read)
            // Throws when called off the main thread. The catch below turns that into the error
            // snackbar.
            Preconditions.checkMainThread("Must be called from the main thread.");
            final p8.h_2 client = castSession.j_3;

// ---- castAudio: MediaLoadRequestData.Builder()...build(), inlined
                n8.j loadRequest = new n8.j(mediaInfo, null, Boolean.TRUE, -1L, 1.0, null, null, null, null, null, null, 0L);

// ---- castAudio: RemoteMediaClient.load(request), inlined (main-thread check, request dispatch)
                Preconditions.checkMainThread("Must be called from the main thread.");
                // When this check fails, the load request is never sent.
                if (!client.A()) {
                    p8.h_2.s();
                    return;
                }
                p8.h_2.B(new p8.p_2(client, loadRequest));

// ---- hideSearch: NavController.getCurrentDestination(), inlined (back stack entry)
        r0_2 currentEntry = null;
        if (navController != null) {
            currentEntry = navController.b.f();
        }
        updateToolbarVisibility(currentEntry != null ? currentEntry.b.e : 0);

// ---- applyTransparentTheme: ViewCompat.setElevation(view, 50f), inlined (Api21Impl)
                d0_2.d_2.k(toolbar, 50f);

// ---- fetchLyrics: AlertDialog.Builder.setCancelable(true) / setOnCancelListener(l), inlined (AlertParams)
            AlertController.AlertParams logParams = dialogBuilder.a;
            logParams.l = true;
            logParams.m = new DialogCancelListener(this);

// ---- fetchLyrics: OkHttpClient.newCall(request).enqueue(cb), inlined (RealCall)
        new RealCall(httpClient, artistTitleRequest).o(new Callback() {

// ---- updateDrawerHeader: Glide.with(this), inlined
                        Glide.c(this).e(this)

// ---- updateDrawerHeader: Glide.with(this), inlined
                        Glide.c(this).e(this)

// ---- updateNowPlaying: DrawerLayout.isDrawerOpen(GravityCompat.START), inlined
            View drawerView = drawerLayout.e(GravityCompat.START);
            if (drawerView != null
                    && DrawerLayout.l(drawerView)) {

// ---- updateNowPlaying: Glide.with(this).asBitmap().load(url).skipMemoryCache(true).diskCacheStrategy(..).transition(withCrossFade(300)).timeout(15000).into(target), inlined (options, transition factory, into(target, null, options, executor))
            com.bumptech.glide.l_2 request = (com.bumptech.glide.l_2) ((com.bumptech.glide.l_2) com.bumptech.glide.c_2
                    .c(this)
                    .e(this)
                    .d()
                    .f0(imageUrl)
                    .J())
                    .k(ImageLoadOptions.DISK_CACHE);
            com.bumptech.glide.n_2 transition = new ImageTransitionOptions();
            FadeConfig fadeConfig = new FadeConfig(300);
            transition.a = new FadeTransitionFactory(fadeConfig);
            com.bumptech.glide.l_2 options = (com.bumptech.glide.l_2) request
                    .j0(transition)
                    .M(15_000);

            // The result is delivered through the main executor because the target updates views.
            options.Z(new CoverImageTarget(this), null, options, UiExecutors.MAIN);

// ---- onCreate: SplashScreen.installSplashScreen(this), inlined (Impl31 / Impl)
        if (Build.VERSION.SDK_INT >= 31) {
            (new q0.b_2(this)).a();
        } else {
            (new q0.c_2(this)).a();
        }

// ---- onCreate: new ViewModelProvider(this).get(PlayerViewModel.class) (and the same for MainViewModel, a class found nowhere and used nowhere else), inlined (store, factory, extras, default key)
        ViewModelStore playerStoreOwner = n();
        ViewModelProvider.Factory playerFactory = u();
        v1.a_2 playerExtras = e();
        v1.f_2 playerProvider = new v1.f_2(playerStoreOwner, playerFactory, playerExtras);
        fg.d_2 playerModelClass = fg.s_2.a(PlayerViewModel.class);
        String playerModelName = playerModelClass.b();
        // A null name is rejected with the same message the library uses for local and anonymous
        // classes, which cannot serve as ViewModel keys.
        if (playerModelName == null) {
            throw new IllegalArgumentException("Local and anonymous classes can not be ViewModels");
        }
        // The key prefix matches the default key that androidx's ViewModelProvider builds for a
        // lookup by class, so any other default lookup of PlayerViewModel in the same store
        // returns this same instance instead of creating a second one.
        this.playerViewModel = (PlayerViewModel) playerProvider.a(playerModelClass,
                "androidx.lifecycle.ViewModelProvider.DefaultKey:".concat(playerModelName));

        ViewModelStore mainStoreOwner = n();
        ViewModelProvider.Factory mainFactory = u();
        v1.a_2 mainExtras = e();
        v1.f_2 mainProvider = new v1.f_2(mainStoreOwner, mainFactory, mainExtras);
        fg.d_2 mainModelClass = fg.s_2.a(MainViewModel.class);
        String mainModelName = mainModelClass.b();
        if (mainModelName == null) {
            throw new IllegalArgumentException("Local and anonymous classes can not be ViewModels");
        }
        // Same store as the player model but a different key suffix, so the two ViewModels are
        // separate instances that share one lifetime.
        this.mainViewModel = (MainViewModel) mainProvider.a(mainModelClass,
                "androidx.lifecycle.ViewModelProvider.DefaultKey:".concat(mainModelName));

// ---- onCreate: Slider.addOnSliderTouchListener(l), inlined (touchListeners.add)
                    this.podcastControls.progressSlider.y.add(new SeekSliderListener(this.podcastControls));

// ---- onCreate: ViewCompat.setElevation(view, 50f), inlined (Api21Impl)
            t0.d0_2.d_2.k(headerRoot, 50.0F);

// ---- onCreate: ViewCompat.setOnApplyWindowInsetsListener(view, l), inlined (Api21Impl)
            t0.d0_2.d_2.l(navigationView, new WindowInsetsHandler(6));

// ---- onCreate: CastButtonFactory.setUpMediaRouteButton(context, button), inlined (cast context, merged route selector, button registry)
        ArrayList mediaRouteButtons = o8.a_2.a;

        // These checks require the cast setup below to run on the main thread, which onCreate
        // always does.
        Preconditions.d("Must be called from the main thread.");
        if (mediaRouteButton != null) {
            Preconditions.d("Must be called from the main thread.");
            o8.b_2 castContext = o8.b_2.c(context);
            if (castContext != null) {
                Preconditions.d("Must be called from the main thread.");

                p4.u_2 selector;
                try {
                    selector = p4.u_2.b(castContext.b.zze());
                } catch (RemoteException e) {
                    o8.b_2.l.b("Unable to call %s on %s.", "getMergedSelectorAsBundle", o8.w_2.class.getSimpleName());
                    selector = null;
                }

                // When the remote call fails, the button keeps whatever route selector it already
                // had.
                if (selector != null) {
                    mediaRouteButton.setRouteSelector(selector);
                }
            }

            // The button is stored under the list's lock and wrapped in a WeakReference, so the
            // shared list does not keep the button, or this activity through it, from being
            // collected.
            synchronized (o8.a_2.b) {
                mediaRouteButtons.add(new WeakReference(mediaRouteButton));
            }
        }

// ---- onCreate: analytics event of CastButtonFactory, inlined (package-private cast internals)
        zzo.zzd(zzml.CAST_DEFAULT_MEDIA_ROUTER_DIALOG);

// ---- onCreate (bottom navigation): Glide.with(this).load(url).diskCacheStrategy(ALL).into(target), inlined
                        com.bumptech.glide.RequestBuilder<Drawable> request = (com.bumptech.glide.RequestBuilder) com.bumptech.glide.Glide.c(this)
                                .e(this).s(item.iconUrl).k(p6.l_2.a);
                        request.Z(new NavIconTarget(menuItem, entry), null, request, j7.e_2.a);

// ---- onCreate: SlidingUpPanelLayout.addPanelSlideListener(l), inlined (synchronized listener list)
            synchronized (panel.O) {
                panel.O.add(panelListener);
            }

// ---- onCreate: Fragment.getView(), inlined (mView field)
            this.navHostView = navHost.S;

// ---- onCreate: NavController.addOnDestinationChangedListener(l), inlined (listener list, current back stack entry)
            t4.n_2 impl = nc.b;
            impl.o.add(destinationListener);
            sf.h_2<q4.u_2> backStack = impl.f;
            // With an empty back stack there is no current destination yet, and the listener is
            // first called on the first navigation.
            if (!backStack.isEmpty()) {
                q4.u_2 lastEntry = backStack.last();
                q4.r0_2 destination = lastEntry.b;
                lastEntry.s.a();
                destinationListener.a(destination);
            }

// ---- onCreate: SlidingUpPanelLayout.addPanelSlideListener(l), inlined
        synchronized (colorPanel.O) {
            colorPanel.O.add(colorListener);
        }

// ---- onCreate drawer listener: DrawerLayout.isDrawerOpen(Gravity.START), inlined
                    View navView = drawerLayout.e(Gravity.START);
                    boolean isDrawerOpen = (navView != null) ? DrawerLayout.l(navView) : false;

// ---- imports of the inlined code above: NavController back stack
import app.backstack.BackStackManager;

// ---- imports: NotificationManagerCompat internals
import app.notify.NotificationHelper;

// ---- imports: WindowInsetsControllerCompat implementations
import insets.Api30InsetsController;
import insets.Api35InsetsController;
import insets.ImmersiveLegacy;
import insets.InsetsContext;
import insets.SystemBarsHelper;

// ---- imports: NavBackStackEntry, ViewCompat.Api21Impl
import q4.r0_2;
import t0.d0_2;

// ---- imports: Glide request options, transition factory, executors
import app.util.ImageLoadOptions;
import app.image.ImageTransitionOptions;
import app.transition.FadeConfig;
import app.transition.FadeTransitionFactory;
import app.executor.UiExecutors;

// ---- imports: the second ViewModel of the inlined ViewModelProvider lookup
import app.viewmodel.MainViewModel;

// ---- imports: cast analytics (package-private)
import com.google.android.gms.internal.cast.zzo;
