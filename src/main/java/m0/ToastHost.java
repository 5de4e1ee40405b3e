package m0;

public interface ToastHost {
    void showToast2(String message);
}
