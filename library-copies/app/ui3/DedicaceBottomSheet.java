// Library cases cut from src/main/java/app/ui3/DedicaceBottomSheet.java: DialogFragment.setCancelable(true) inlined (androidx.fragment), replaced by the public call
        Dialog dialog = this.w0;
        if (dialog != null) {
            dialog.setCancelable(true);
        }
