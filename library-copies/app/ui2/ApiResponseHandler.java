// Library members cut from src/main/java/app/ui2/ApiResponseHandler.java (not built): datastore-preferences-core
// PreferenceDataStore delegate (data flow, updateData), merged by R8; implemented app.store.ValueStore.

    @Override
    public app.flow.ScrollingPageSource getFlow() {
        return ((app.store.ValueStoreImpl) this.owner).data;
    }

    @Override
    public Object emitToCollector(app.functions.SuspendBlock block, app.coroutines.ContinuationHandle continuation) {
        return ((app.store.ValueStoreImpl) this.owner).update(new app.transform.TransformWrapper(block, null), continuation);
    }

