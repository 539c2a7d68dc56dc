package org.jetbrains.anko.generated.sdk28.coroutines;

public final class R {
  private R() {
  }
}
