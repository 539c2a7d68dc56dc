package org.jetbrains.anko.generated.sdk28.listeners;

public final class R {
  private R() {
  }
}
