package org.jetbrains.anko.generated.sdk28;

public final class R {
  private R() {
  }
}
