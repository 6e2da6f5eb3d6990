// Library cases cut from src/main/java/app/library/AnimationUpdater.java (not built)
            default:
            {
                // Le voile s'estompe au fil de l'animation
                DrawerLayout drawer = (DrawerLayout) target;
                int alpha = sa.b_2.a;
                // The scrim color is recomputed on every frame from the animated fraction.
                drawer.setScrimColor(j0.a_2.i(-1728053248, v9.a_2.c(animator.getAnimatedFraction(), alpha, 0)));
                return;
            }
import androidx.drawerlayout.widget.DrawerLayout;

