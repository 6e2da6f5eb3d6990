// Library code inlined into src/main/java/app/ui3/DrawerClickListener.java (DrawerLayout.openDrawer(int)),
// replaced there by the public call. Not built.
                    View drawerView = drawerLayout.e(8388611);
                    if (drawerView == null) {
                        throw new IllegalArgumentException("No drawer view found with gravity " + DrawerLayout.i(8388611));
                    }
                    drawerLayout.o(drawerView);
