#!/usr/bin/env bash
# Called by Maven (exec-maven-plugin, phase generate-sources). Needs bash, GNU sed/find, unzip, aapt (v1).
#  1. unpack each AAR listed by dependency:build-classpath into target/aar/<repo path>/ and its
#     classes.jar (+ libs/*.jar) into target/classes (test-only AARs: target/test-classes);
#     rewrite the few aapt2-only forms in the AARs' res that aapt v1 rejects (sanitize);
#  2. aapt v1 over the app's res + every AAR's res -> R.java for the app and each library package,
#     and the resources apk target/resources.ap_ (skipped when nothing changed); the library R
#     classes are then made slim (their nested types extend the app's R types);
#  3. write com/android/tools/test_config.properties so that Robolectric finds manifest + apk.
# usage: android.sh <project basedir> <build dir> <local maven repo> <framework-res.apk>
set -euo pipefail
base=$1 out=$2 m2=$3 fw=$4
pkg_of() { sed -n 's/.*[[:space:]]package="\([^"]*\)".*/\1/p' "$1" | head -1; }
app_pkg=$(pkg_of "$base/src/main/AndroidManifest.xml")

sanitize() {  # rewrite the AARs' aapt2-era values XML into what aapt v1 parses
  [ -d "$1" ] || return 0
  find "$1" -path '*/values*' -name '*.xml' -print0 | xargs -0 -r sed -i -E \
    -e 's#<id name="([^"]+)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
    -e 's#<attr format="[^"]*" name="(android:[^"]+)"#<attr name="\1"#g' \
    -e 's#(<attr name="android:[^"]+") format="[^"]*"#\1#g'
  # aapt v1 has no forward references: declare every id a layout/menu/xml names in a values file
  local want have
  want=$( { grep -rhoE '@\+?id/[A-Za-z0-9_.]+' "$1" --include='*.xml' || true; } | sed -E 's#@\+?id/##' | sort -u)
  have=$( { cat "$1"/values*/*.xml 2>/dev/null || true; } | { grep -oE '<item type="id" name="[^"]+"' || true; } \
          | sed -E 's/.*name="([^"]+)"/\1/' | sort -u)
  want=$(comm -23 <(echo "$want") <(echo "$have") | grep . || true)
  if [ -n "$want" ]; then
    mkdir -p "$1/values"
    { echo '<resources>'; sed -E 's#.*#  <item type="id" name="&"/>#' <<< "$want"; echo '</resources>'; } > "$1/values/aapt1-ids.xml"
  fi
}
unpack() {  # $1 = list file, $2 = class output dir; prints the unpacked AAR dirs in list order
  local aar rel d
  [ -s "$1" ] || return 0
  IFS=: read -ra aars < "$1" || true   # the list has no final newline
  for aar in "${aars[@]}"; do
    rel=${aar#@M2@/}; d=$out/aar/$(dirname "$rel")
    if [ ! -f "$d/.unpacked" ] || [ ! -f "$2/.aar-classes" ]; then
      rm -rf "$d"; mkdir -p "$d" "$2"
      unzip -qo "$m2/$rel" -d "$d"
      for j in "$d"/classes.jar "$d"/libs/*.jar; do
        if [ -f "$j" ]; then unzip -qo "$j" -d "$2"; fi
      done
      # stubs/java rebuilds this one class on androidx (the AAR's extends the old support RecyclerView)
      rm -f "$2"/com/github/ksoichiro/android/observablescrollview/ObservableRecyclerView*.class
      sanitize "$d/res"
      touch "$d/.unpacked"
    fi
    echo "$d"
  done
}
mapfile -t main_dirs < <(unpack "$out/aar/main.txt" "$out/classes")
unpack "$out/aar/test.txt" "$out/test-classes" > /dev/null
touch "$out/classes/.aar-classes"; mkdir -p "$out/test-classes"; touch "$out/test-classes/.aar-classes"

res=(-S "$base/src/main/res")   # first -S wins: the app, then dependents before their dependencies
assets=(); if [ -d "$base/src/main/assets" ]; then assets=(-A "$base/src/main/assets"); fi
pkgs=(com.lantavo.intlapp.dpviews com.lantavo.intlapp.utils)   # first-commit packages that use an R of their own
for d in "${main_dirs[@]}"; do
  if [ -d "$d/res" ]; then res+=(-S "$d/res"); fi
  if [ -d "$d/assets" ]; then assets+=(-A "$d/assets"); fi
  p=$(pkg_of "$d/AndroidManifest.xml")
  if [[ -n $p && $p != "$app_pkg" && " ${pkgs[*]} " != *" $p "* ]]; then pkgs+=("$p"); fi
done

gen=$out/generated-sources/aapt
extra=$(IFS=:; echo "${pkgs[*]}")
cmd=(aapt package -f -m --auto-add-overlay --no-version-vectors
     -M "$base/src/main/AndroidManifest.xml" -I "$fw" "${res[@]}" "${assets[@]}"
     -J "$gen" --extra-packages "$extra" -F "$out/resources.ap_")
# up to date (same command, no input newer than the apk): keep R.java as it is, so javac has nothing to redo
if [ -f "$out/resources.ap_" ] && [ -d "$gen" ] && [ "$(printf '%q ' "${cmd[@]}")" = "$(cat "$out/aapt.cmd" 2>/dev/null)" ] \
   && [ -z "$(find "$base/src/main/res" "$base/src/main/assets" "$base/src/main/AndroidManifest.xml" "$0" \
              -newer "$out/resources.ap_" 2>/dev/null | head -1)" ]; then
  echo "aapt: up to date" > "$out/aapt.log"
else
  rm -rf "$gen" && mkdir -p "$gen"
  printf '%q ' "${cmd[@]}" > "$out/aapt.cmd"
  "${cmd[@]}" > "$out/aapt.log" 2>&1 || { cat "$out/aapt.log" >&2; rm -f "$out/aapt.cmd"; exit 1; }
  # slim library R classes: each nested type extends the app's (static fields resolve through the superclass)
  app_r=$gen/${app_pkg//.//}/R.java
  sed -i 's/public static final class /public static class /' "$app_r"
  types=$(grep -oE 'public static class [A-Za-z_]+' "$app_r" | awk '{print $4}')
  for p in "${pkgs[@]}"; do
    { echo "package $p;"; echo "public final class R {"
      for t in $types; do echo "  public static final class $t extends $app_pkg.R.$t {}"; done
      echo "}"; } > "$gen/${p//.//}/R.java"
  done
fi

mkdir -p "$out/test-classes/com/android/tools"
cat > "$out/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$out/resources.ap_
android_merged_assets=$base/src/main/assets
android_custom_package=$app_pkg
PROPS
