// Library constructor cut from src/main/java/app/ui2/ResponseCallback3.java (not built): the
// kotlinx-coroutines reactive Flow-as-Publisher holder (flow, context), kind 2, merged by R8 with the
// app's followed-artist and comment-delete callbacks; no app code creates it.

    public ResponseCallback3(rg.f_2 payload, vf.f_2 target) {
        this.kind = 2;
        this.payload = payload;
        this.target = target;
    }
