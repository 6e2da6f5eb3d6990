// Library case cut from src/main/java/app/ui2/MultiClickListener.java (not built): media3-ui
// PlayerControlView text-track "off" click (disables track type 3), merged by R8 into the app's
// click group.

            case 10: {
                androidx.media3.ui.c_2 outer =
                        ((androidx.media3.ui.c_2.i_2) target).this$0$;
                if (outer.u0 != null &&
                        outer.u0.M0(29)) {
                    d2.s0_2 params =
                            outer.u0.z0();
                    outer.u0.g0(
                            params.a().d(3)
                                    .g().i().k().b());
                    outer.v.dismiss();
                }
                break;
            }
