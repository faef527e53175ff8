package com.lanritra.libs_guopanwl;

public final class R {
  private R() {
  }
}
