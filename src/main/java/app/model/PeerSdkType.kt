package app.model

/** The watch platform whose SDK reaches a node: Wear OS (ANDROID) or Tizen. */
enum class PeerSdkType {
    ANDROID,
    TIZEN,
}
