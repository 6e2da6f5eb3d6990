// Library lines cut from src/main/java/app/ui2/ActionClickListener4.java case 7 (not built): androidx.biometric
// BiometricPrompt.authenticate(promptInfo) and ViewModelProvider.get as R8 inlined them; the case now calls
// new BiometricPrompt(activity, executor, callback).authenticate(promptInfo).

                Executor mainExecutor = h0.a_2.getMainExecutor(loginActivity);
                /**
                 * The callback takes the credential store, email, password, handler and activity.
                 * It is stored on the view model below, together with the main executor.
                 */
                BiometricCallback biometricCallback = new BiometricCallback(credentialStore, email, password, handler, loginActivity);
                /**
                 * A null executor fails with IllegalArgumentException before any view model or
                 * fragment is touched.
                 */
                if (mainExecutor == null) {
                    throw new IllegalArgumentException("Executor must not be null.");
                }
                /**
                 * The fragment manager, view model store, factory and default creation extras are
                 * all taken from loginActivity.
                 */
                q1.z_2 supportFragmentManager = loginActivity.x();
                androidx.lifecycle.t0_2 store = loginActivity.n();
                androidx.lifecycle.s0_2.c_2 factory = loginActivity.u();
                v1.a_2 defaultCreationExtras = loginActivity.e();
                fg.j.e(store, "store");
                fg.j.e(factory, "factory");

                // resolve the biometric view model from the activity's store
                v1.f_2 viewModelComponent = new v1.f_2(store, factory, defaultCreationExtras);

                /**
                 * The lookup key is the DefaultKey prefix joined to the class name. A class with
                 * no name is rejected with IllegalArgumentException before the lookup runs.
                 */
                fg.d_2 viewModelClass = fg.s_2.a(r.s_2.class);
                String className = viewModelClass.b();
                if (className == null) {
                    throw new IllegalArgumentException("Local and anonymous classes can not be ViewModels");
                }

                /**
                 * The instance returned for that key gets the main executor in b and the callback
                 * in c.
                 */
                r.s_2 viewModel = (r.s_2) viewModelComponent.a(viewModelClass, "androidx.lifecycle.ViewModelProvider.DefaultKey:".concat(className));
                viewModel.b = mainExecutor;
                viewModel.c = biometricCallback;

                String title = loginActivity.getString(R.string.biometric_prompt_title);
                String subtitle = loginActivity.getString(R.string.biometric_prompt_subtitle);
                String negative_text = loginActivity.getString(R.string.annuler);

                /**
                 * The checks run in this order: title, then the authenticator value 0, then the
                 * negative text. Only the first failing check throws. For example, an empty title
                 * throws the title error even if the negative text is empty too.
                 */
                if (TextUtils.isEmpty(title)) {
                    throw new IllegalArgumentException("Title must be set and non-empty.");
                } else if (!r.c_2.b(0)) {
                    throw new IllegalArgumentException("Authenticator combination is unsupported on API " + Build.VERSION.SDK_INT + ": " + String.valueOf(0));
                } else if (TextUtils.isEmpty(negative_text)) {
                    throw new IllegalArgumentException("Negative text must be set and non-empty.");
                }
                TextUtils.isEmpty(negative_text);

                /**
                 * The prompt info is built only after every check has passed.
                 */
                r.q_2 promptInfo = new r.q_2(title, subtitle, negative_text);

                /**
                 * A null fragment manager, or a Q() result of true, only logs an error and
                 * returns. No exception is thrown and no prompt is shown.
                 */
                if (supportFragmentManager == null) {
                    Log.e("BiometricPromptCompat", "Unable to start authentication. Client fragment manager was null.");
                } else {
                    if (supportFragmentManager.Q()) {
                        Log.e("BiometricPromptCompat", "Unable to start authentication. Called after onSaveInstanceState().");
                    } else {
                        // An existing fragment found by the tag is reused. Otherwise a new one is
                        // added under that same tag, so a later call finds it.
                        r.e_2 biometricFragment = (r.e_2) supportFragmentManager.F("androidx.biometric.BiometricFragment");
                        if (biometricFragment == null) {
                            biometricFragment = new r.e_2();
                            q1.a_2 fragmentTransaction = new q1.a_2(supportFragmentManager);
                            fragmentTransaction.c(0, biometricFragment, "androidx.biometric.BiometricFragment", 1);
                            fragmentTransaction.h(true, true);
                            supportFragmentManager.A(true);
                            supportFragmentManager.G();
                        }
                        // When the fragment has no activity, the code logs and stops here.
                        q1.n_2 activity = biometricFragment.j();
                        if (activity == null) {
                            Log.e("BiometricFragment", "Not launching prompt. Client activity was null.");
                        } else {
                            // The prompt info goes into the fragment's view model, and e is
                            // cleared.
                            r.s_2 fragmentViewModel = biometricFragment.m0;
                            fragmentViewModel.d = promptInfo;
                            fragmentViewModel.e = null;
                            // The f0 result chooses between the confirm-password string and null
                            // for i.
                            if (biometricFragment.f0()) {
                                biometricFragment.m0.i = biometricFragment.t(R.string.confirm_device_credential_password);
                            } else {
                                biometricFragment.m0.i = null;
                            }

                            // There are three outcomes. If f0 holds and a(255) is non-zero, l is
                            // set and h0 runs. Otherwise, if n is set, l0 runs from a runnable
                            // posted 600 ms later. In every other case l0 runs at once.
                            if (biometricFragment.f0() && new r.n_2(new r.n_2.c_2(activity)).a(255) != 0) {
                                biometricFragment.m0.l = true;
                                biometricFragment.h0();
                            } else if (biometricFragment.m0.n) {
                                biometricFragment.l0_3.postDelayed(new r.e_2.g_2(biometricFragment), 600L);
                            } else {
                                biometricFragment.l0();
                            }
                        }
                    }
                }
