#!/usr/bin/env bash
# Run by the Maven build (generate-sources): unpacks the Android libraries that Maven copied to
# target/android-libs, puts their classes on the class paths, and has aapt make R and the resource apk.
set -e
B=${1:-target}
L=$B/android-libs
mkdir -p "$B/classes" "$B/test-classes" "$B/generated-sources/r"
S=""; P=""
for f in "$L"/main/*.aar "$L"/main/*.apklib "$L"/test/*.aar; do
  d=$L/unpacked/$(basename "$f")
  [ -d "$d" ] || { mkdir -p "$d"; (cd "$d" && jar xf "$f"); }
  # the indicator's sources make private a method that LinearLayout has since declared protected
  [ -d "$d/src" ] && sed -i 's/private boolean hasDividerBeforeChildAt/protected boolean hasDividerBeforeChildAt/' \
    "$d"/src/com/viewpagerindicator/IcsLinearLayout.java
  case $f in "$L"/test/*) c=$B/test-classes;; *) c=$B/classes;; esac
  if [ -f "$d/classes.jar" ]; then (cd "$c" && jar xf "$d/classes.jar"); fi
  if [ "$c" = "$B/classes" ] && [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    S="$S -S $d/res"
    P="$P:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)"
  fi
done
# the stand-ins' own R classes, as a library's build would make them
if [ -d stubs/res ]; then S="-S stubs/res $S"; P="$P:mylibsutil:com.libmoreutil"; fi
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res $S \
  -I /usr/share/android-framework-res/framework-res.apk -J "$B/generated-sources/r" \
  -F "$B/resources.ap_" -A src/main/assets --extra-packages "${P#:}"
