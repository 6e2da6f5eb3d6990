// Library cases cut from src/main/java/app/ui2/TaskRunnable2.java (not built): media3-ui
// PlayerControlViewLayoutManager hide-animation runnable (the old default) and a media3-session
// controller unbind runnable (case 3), merged by R8 with the app's runnables. The default is now the
// back-button fade (case 5).
            default: {
                final n4.i_2 controllerHolder = (n4.i_2) this.target;
                controllerHolder.l.start();
                // Starts l, then reschedules u after 2000 ms.
                controllerHolder.e(controllerHolder.u, 2000L);
                break;
            }
            case 3: {
                final l4.o1_2 controller = (l4.o1_2) this.target;
                final l4.o1_2.d_2 connection = controller.m;
                // Unbinding happens only while connected, and m is cleared afterwards, so
                // unbindService is never called twice for one binding.
                if (connection != null) {
                    controller.d.unbindService(connection);
                    controller.m = null;
                }
                controller.c.a.clear();
                break;
            }
