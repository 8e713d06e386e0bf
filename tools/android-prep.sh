#!/usr/bin/env bash
# Prepares Android inputs for a plain Maven build (no Android SDK, no Gradle):
#  1. unpacks the AARs that maven-dependency-plugin copied to target/aar-files/{main,test}
#  2. extracts their classes.jar (+ libs/*.jar) into target/classes (main) or target/test-classes (test-only)
#     (an AAR built against android.support.* has its classes renamed to androidx first: tools/jetify-rules.txt)
#  3. runs Debian's aapt over src/main/res + every AAR's res/ -> R.java files + target/app.ap_
# Usage: android-prep.sh <basedir> <builddir>
set -euo pipefail
BASE=${1:?basedir}; OUT=${2:?builddir}
AAPT=${AAPT:-aapt}
FRAMEWORK_RES=${FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
# R_SKIP: library packages whose R.java is committed in src/main/java (colon separated): no R is generated for them
R_SKIP=${R_SKIP:-}
GEN="$OUT/generated-sources/aapt"

command -v "$AAPT" >/dev/null || { echo "aapt not found: apt-get install aapt android-framework-res" >&2; exit 1; }
[ -f "$FRAMEWORK_RES" ] || { echo "$FRAMEWORK_RES missing: apt-get install android-framework-res" >&2; exit 1; }

# Old (Android 10) aapt rejects two things that newer AARs contain in res/values*/*.xml:
#  <id name="x"/>                      -> <item type="id" name="x"/>
#  <attr format="float" name="android:alpha"/> inside a styleable (re-declaring a framework attr's format)
#                                      -> <attr name="android:alpha"/>
#  @id/x in a layout before any @+id/x       -> @+id/x
sanitize_res() {
  [ -d "$1" ] || return 0
  find "$1" -path '*/values*' -name '*.xml' -print0 | xargs -0 -r sed -i -E \
    -e 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
    -e 's#<attr format="[^"]*" name="(android:[^"]*)"#<attr name="\1"#g' \
    -e 's#<attr name="(android:[^"]*)" format="[^"]*"#<attr name="\1"#g'
  # and an @id/x that no file declares with @+id/x before it is used -> @+id/x
  find "$1" -path '*/layout*' -name '*.xml' -print0 | xargs -0 -r sed -i -E 's#"@id/#"@+id/#g'
}

unpack_aars() { # <dir with .aar files> <unpack root> <classes dir>
  local src=$1 dst=$2 classes=$3 aar name d j
  mkdir -p "$dst" "$classes"
  for aar in "$src"/*.aar; do
    [ -f "$aar" ] || continue
    name=$(basename "$aar" .aar)
    d="$dst/$name"
    if [ ! -f "$d/.done" ] || [ "$aar" -nt "$d/.done" ]; then
      rm -rf "$d"; mkdir -p "$d"
      unzip -q -o "$aar" -d "$d"
      sanitize_res "$d/res"
      touch "$d/.done"
    fi
    if [ "${name#refresh-}" != "$name" ] && [ ! -f "$d/.jetified" ]; then
      java -cp "$OUT/jarjar/*" org.pantsbuild.jarjar.Main process "$BASE/tools/jetify-rules.txt" "$d/classes.jar" "$d/classes-jetified.jar"
      mv "$d/classes-jetified.jar" "$d/classes.jar"; touch "$d/.jetified"
    fi
    for j in "$d/classes.jar" "$d"/libs/*.jar; do
      if [ -f "$j" ]; then unzip -q -o "$j" -d "$classes"; fi
    done
  done
  rm -rf "$classes/META-INF/MANIFEST.MF" "$classes/module-info.class" "$classes/META-INF/versions"
  return 0
}

unpack_aars "$OUT/aar-files/main" "$OUT/aars/main" "$OUT/classes"
unpack_aars "$OUT/aar-files/test" "$OUT/aars/test" "$OUT/test-classes"

# resource dirs: the app's first (it wins), then each AAR's res/ as an overlay
RES_ARGS=(-S "$BASE/src/main/res")
PKGS=()
for aar in "$OUT/aar-files/main"/*.aar; do   # only the AARs of this build (target/aars may hold stale ones)
  [ -f "$aar" ] || continue
  d="$OUT/aars/main/$(basename "$aar" .aar)"
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then RES_ARGS+=(-S "$d/res"); fi
  # a library needs its own R class if it has resource symbols (non-empty R.txt)
  if [ -s "$d/R.txt" ]; then
    pkg=$(grep -o ' package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | sed 's/.*="\(.*\)"/\1/')
    case ":$R_SKIP:" in *":$pkg:"*) ;; *) PKGS+=("$pkg");; esac
  fi
done
# the IM code reads the same resource table through com.garterex.rim.sdk.R
PKGS+=(com.garterex.rim.sdk)
EXTRA=$(IFS=:; echo "${PKGS[*]}")

rm -rf "$GEN"; mkdir -p "$GEN"
ASSETS=()
[ -d "$BASE/src/main/assets" ] && ASSETS=(-A "$BASE/src/main/assets")
set -x
"$AAPT" package -f -m --auto-add-overlay \
  -M "$BASE/src/main/AndroidManifest.xml" \
  -I "$FRAMEWORK_RES" \
  "${RES_ARGS[@]}" "${ASSETS[@]}" \
  -J "$GEN" \
  ${EXTRA:+--extra-packages "$EXTRA"} \
  -F "$OUT/app.ap_"
set +x
