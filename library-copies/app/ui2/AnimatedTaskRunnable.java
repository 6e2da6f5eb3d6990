// Library case cut from src/main/java/app/ui2/AnimatedTaskRunnable.java (not built): media3-session
// session-task completion runnable (the switch default), merged by R8.

            default:
                l4.g3_2 browseController = (l4.g3_2) this.firstArg;
                rb.a_2 completableTask = (rb.u_2) this.secondArg;
                g2.g_2 consumer = (g2.g_2) this.thirdArg;
                rb.q_2 future = (rb.q_2) this.fourthArg;
                // If k() holds, the consumer is skipped. A consumer exception fails the task
                // instead of propagating.
                if (browseController.k()) {
                    completableTask.k(null);
                } else {
                    try {
                        consumer.accept(future);
                        completableTask.k(null);
                    } catch (Throwable error) {
                        completableTask.l(error);
                    }
                }
                break;
