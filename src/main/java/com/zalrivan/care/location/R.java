package com.zalrivan.care.location;

public final class R {
}
