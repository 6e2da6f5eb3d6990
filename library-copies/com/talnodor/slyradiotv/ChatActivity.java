// Library code that the minifier had inlined into ChatActivity.java
// (lines moved here from the first commit; not built). The class calls the
// library's public method instead. Each block names the method it stood in.

// ---- onCreate: FragmentManager.executePendingTransactions(), inlined (execPendingActions(true) + forcePostponedTransactions())
            x().A(true);
            x().G();

// ---- onNewIntent: Fragment.getView(), inlined (the fragment's mView field)
                                    chatFragment.S != null ?
                                            chatFragment.S.findViewById(R.id.toolbarPrivateHeader) :
